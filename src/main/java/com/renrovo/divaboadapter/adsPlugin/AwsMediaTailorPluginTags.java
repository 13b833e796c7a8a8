/*
 * Holds the log tag text for the media tailor plugin.
 */
package com.renrovo.divaboadapter.adsPlugin;

public final class AwsMediaTailorPluginTags {

    private static final String TAG = "AwsMediaTailorPlugin";

}
