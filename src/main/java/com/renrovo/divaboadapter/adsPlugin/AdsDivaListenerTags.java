/*
 * Holds the log tag text for the ads listener side.
 */
package com.renrovo.divaboadapter.adsPlugin;

public final class AdsDivaListenerTags {

    private static final String TAG = "AdsDivaListener";

}
