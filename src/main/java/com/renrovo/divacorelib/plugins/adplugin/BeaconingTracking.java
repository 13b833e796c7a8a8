/*
 * Empty final class whose only member is a private log tag.
 */
package com.renrovo.divacorelib.plugins.adplugin;

public final class BeaconingTracking {
    private static final String TAG = "BeaconingTrackingHandl";
}
