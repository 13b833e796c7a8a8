/*
 * Broadcast receiver whose onReceive ignores every intent; it also declares a constant
 * DEFAULT_ACTION equal to 0.
 */
package app.media.router;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ScanTriggerReceiver extends BroadcastReceiver {
    public static final int DEFAULT_ACTION = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
