/*
 * Holds the log tag text for ads metadata parsing.
 */
package com.renrovo.divaboadapter.adsPlugin;

public final class AdsMetadataParserTags {

    private static final String TAG = "AdsMetadataParser";

}
