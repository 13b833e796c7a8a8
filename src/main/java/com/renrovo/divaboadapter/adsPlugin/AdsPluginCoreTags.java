/*
 * Holds the log tag text for the core ads plugin.
 */
package com.renrovo.divaboadapter.adsPlugin;

public final class AdsPluginCoreTags {

    private static final String TAG = "AdsPluginCore";

}
