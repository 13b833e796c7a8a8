/*
 * Holds the log tag text for ads video callbacks.
 */
package com.renrovo.divaboadapter.adsPlugin;

public final class AdsVideoCallbackTags {

    private static final String TAG = "AdsVideoCallback";

}
