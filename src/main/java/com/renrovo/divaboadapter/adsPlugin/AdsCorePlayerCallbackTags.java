/*
 * Holds the log tag text for the ads core player callback.
 */
package com.renrovo.divaboadapter.adsPlugin;

public final class AdsCorePlayerCallbackTags {

    private static final String TAG = "AdsCorePlayerCallback";

}
