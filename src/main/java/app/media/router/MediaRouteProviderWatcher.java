/*
 * Keeps routeProviders in step with the installed media route provider services and reports
 * changes to the router held in callback. Each rescan, also triggered by ScanTask and
 * ScanReceiver, queries the package manager and moves every service it finds to the front of the
 * list in query order. New services are created, bound and registered along the way, and whatever
 * is left past that front section is torn down. Nothing happens while started is false. callback
 * must be a GlobalRouter, because rescan casts it.
 */
package app.media.router;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MediaRouteProviderWatcher {
    public final Context context;
    public final ProviderCallback callback;

    public final Handler handler;
    public final PackageManager packageManager;

    /**
     * Gate for rescan; while false, rescan returns without touching the list.
     */
    public boolean started;
    /**
     * During rescan, indices below nextIndex hold the providers confirmed by the current scan.
     */
    public final ArrayList<MediaRouteProvider> routeProviders = new ArrayList<>();
    public final ScanReceiver scanReceiver = new ScanReceiver();
    public final ScanTask scanTask = new ScanTask();

    public MediaRouteProviderWatcher(Context context, ProviderCallback callback) {
        this.context = context;
        this.callback = callback;
        // The no-argument Handler binds to the constructing thread's Looper, so the constructor
        // must run on a thread that has one.
        this.handler = new Handler();
        this.packageManager = context.getPackageManager();
    }

    public void rescan() {
        if (started) {
            List<ServiceInfo> mediaRoutePlatformProviders = new ArrayList<>();
            // From API 30 the platform route provider services are collected too, but only to
            // filter the legacy list below. On older versions this list stays empty and nothing is
            // filtered.
            if (Build.VERSION.SDK_INT >= 30) {
                Intent intent = new Intent("android.media.MediaRoute2ProviderService");
                List<ResolveInfo> resolveInfos = packageManager.queryIntentServices(intent, 0);

                ArrayList<ServiceInfo> arrayList = new ArrayList<>(resolveInfos.size());
                for (ResolveInfo resolveInfo : resolveInfos) {
                    arrayList.add(resolveInfo.serviceInfo);
                }
                mediaRoutePlatformProviders = arrayList;
            }

            List<ResolveInfo> checkPermProviders = packageManager.queryIntentServices(new Intent("android.media.MediaRouteProviderService"), 0);
            // Boundary of the confirmed section: each accepted service is placed at this index,
            // and then the index grows by one.
            int nextIndex = 0;

            for (ResolveInfo info : checkPermProviders) {
                ServiceInfo serviceInfo = info.serviceInfo;
                if (serviceInfo == null) {
                    continue;
                }
                // skip services that are also registered as platform route providers
                if (Response.instance != null && Response.getInstance().isEnabled() && !mediaRoutePlatformProviders.isEmpty()) {
                    // The match is by package and class name. A matching service is skipped, so an
                    // existing provider for it drops out like any vanished one.
                    boolean stop = false;
                    for (ServiceInfo platformProvider : mediaRoutePlatformProviders) {
                        if (serviceInfo.packageName.equals(platformProvider.packageName) && serviceInfo.name.equals(platformProvider.name)) {
                            stop = true;
                            break;
                        }
                    }
                    if (stop) {
                        continue;
                    }
                }

                String packageName = serviceInfo.packageName;
                String name = serviceInfo.name;
                // Linear search by component name; -1 means no provider exists yet for this
                // service.
                int firstIndexOf = -1;
                int size = routeProviders.size();
                for (int i = 0; i < size; i++) {
                    ComponentName componentName = routeProviders.get(i).componentName;
                    if (componentName.getPackageName().equals(packageName) && componentName.getClassName().equals(name)) {
                        firstIndexOf = i;
                        break;
                    }
                }

                // New service: the provider is wired to this watcher, started, bound, inserted at
                // the boundary and then passed to addProvider with false.
                if (firstIndexOf < 0) {
                    MediaRouteProvider mediaRouteProvider = new MediaRouteProvider(context, new ComponentName(serviceInfo.packageName, serviceInfo.name));
                    mediaRouteProvider.callback = new CallbackAdapter(this, mediaRouteProvider);
                    if (!mediaRouteProvider.started) {
                        mediaRouteProvider.started = true;
                        mediaRouteProvider.updateBinding();
                    }

                    int newIndex = nextIndex + 1;
                    routeProviders.add(nextIndex, mediaRouteProvider);
                    GlobalRouter globalRouter = (GlobalRouter) this.callback;
                    globalRouter.addProvider(mediaRouteProvider, false);
                    nextIndex = newIndex;
                } else if (firstIndexOf < nextIndex) {
                    // already placed during this scan
                } else {
                    // Known provider from the unconfirmed section: it is started if stopped, then
                    // swapped to the boundary. For [A,B,C] and a scan finding C, D, A: C swaps to
                    // 0 giving [C,B,A], D is inserted at 1 giving [C,D,B,A], A swaps from 3 to 2
                    // giving [C,D,A,B], and B is removed.
                    MediaRouteProvider mediaRouteProvider = routeProviders.get(firstIndexOf);
                    if (!mediaRouteProvider.started) {
                        mediaRouteProvider.started = true;
                        mediaRouteProvider.updateBinding();
                    }
                    // rebind a started provider that has lost its connection but still has work
                    if (mediaRouteProvider.activeConnection == null && mediaRouteProvider.started
                            && (mediaRouteProvider.discoveryRequest != null || !mediaRouteProvider.controllerConnections.isEmpty())) {
                        mediaRouteProvider.unbind();
                        mediaRouteProvider.bind();
                    }
                    int newIndex = nextIndex + 1;

                    Collections.swap(routeProviders, firstIndexOf, nextIndex);
                    nextIndex = newIndex;
                }
            }

            // Everything from nextIndex on was not found in this scan. The loop walks down from
            // the end so that each removal shifts no index still to be visited.
            if (nextIndex < routeProviders.size()) {
                for (int i = routeProviders.size() - 1; i >= nextIndex; i--) {
                    MediaRouteProvider removedProvider = routeProviders.get(i);
                    ProviderCallback providerCallback = callback;
                    GlobalRouter globalRouter = (GlobalRouter) providerCallback;
                    Response.Route findRoute = globalRouter.findRoute(removedProvider);
                    // Only a provider that has a route in the router needs teardown. Its
                    // descriptors are cleared, the route is unselected, 514 is dispatched with the
                    // route, and the route is dropped from the router's list.
                    if (findRoute != null) {
                        removedProvider.getClass();
                        Response.onRouteRemoved();
                        removedProvider.lastDescriptor = null;
                        removedProvider.setDescriptor(null);

                        // cleanup
                        globalRouter.unselectRoute(findRoute, null);
                        globalRouter.dispatcher.dispatch(514, findRoute);
                        globalRouter.routes.remove(findRoute);
                    }
                    // Finally the provider is detached from this watcher and, if it was started,
                    // stopped and its binding updated.
                    routeProviders.remove(removedProvider);
                    removedProvider.callback = null;
                    if (removedProvider.started) {
                        removedProvider.started = false;
                        removedProvider.updateBinding();
                    }
                }
            }
        }
    }

    public interface ProviderCallback {

    }

    /**
     * Runs a full rescan; being a Runnable lets it be posted to a Handler.
     */
    private final class ScanTask implements Runnable {
        @Override
        public void run() {
            rescan();
        }
    }

    /**
     * Any received broadcast, whatever its action, triggers a full rescan.
     */
    private final class ScanReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            rescan();
        }
    }
}
