/*
 * Reads the host app's version name from the Android package manager, using the context held by
 * the system factory's platform interface. It stores the result in appVersion for the caller to
 * read after the task runs. When the context is missing or the package lookup fails, appVersion
 * keeps the empty default.
 */
package app.client;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.concurrent.Callable;

import app.model.SystemFactory;
import app.util.PlatformContext;

public final class AppVersionTask implements Callable {
    public String appVersion;
    public final Client client;

    public AppVersionTask(final ClientBase client) {
        this.client = client;
    }

    @Override
    public final Object call() {
        final SystemFactory systemFactoryImpl =this.client.systemFactory;
        // The cast requires the platform interface to be a PlatformContext; any other type throws
        // ClassCastException here.
        PlatformContext p = (PlatformContext) systemFactoryImpl.platformInterface;
        final Context contextInstance = p.context;

        String appVersionTemp="";

        if(contextInstance!=null) {
            PackageManager packageManager = contextInstance.getPackageManager();
            try {
                // Flag 0 requests the basic package info with no optional sections, which already
                // includes versionName.
                PackageInfo packageInfo = packageManager.getPackageInfo(
                        contextInstance.getPackageName(),
                        0);
                appVersionTemp = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        this.appVersion = appVersionTemp;
        return null;
    }
}
