/*
 * Defines string constants used as keys for ad plugin data: ad break and item ids, resource URIs,
 * click-through and click-tracking entries, and start time, end time and duration. Most timing
 * keys also have a seconds variant. It also holds beacon event fields and ad verification fields
 * such as vendor, parameters and API framework. Every key is a static constant, so the private
 * constructor only serves the single INSTANCE created inside the class, which carries no state.
 */
package com.renrovo.divacorelib.plugins.adplugin;

public final class AdPluginKeys {

    private AdPluginKeys() {}
    public static final String URI = "uri";
    public static final String JAVA_SCRIPT_RESOURCE = "javaScriptResource";
    public static final String AD_BREAK_ID = "adBreakId";
    public static final String ID = "id";
    /**
     * Unlike the other keys, this value starts with a capital letter, so any lookup must use it
     * exactly as written.
     */
    public static final String VOLUME_CHANGE = "VolumeChange";

    public static final String CLICK_THROUGH = "clickThrough";
    public static final String CLICK_TRACKING = "clickTracking";

    public static final String START_TIME = "startTime";
    public static final String START_TIME_IN_SECONDS = "startTimeInSeconds";
    public static final String START_END_TIME = "startEndTime";
    public static final String DURATION = "duration";
    public static final String DURATION_IN_SECONDS = "durationInSeconds";

    public static final String BEACON_EVENT = "beaconEvent";
    public static final String BEACON_EVENT_ID = "beaconEventId";
    public static final String BEACON_EVENT_TYPE = "beaconEventType";
    public static final String BEACON_URLS = "beaconUrls";
    public static final String BEACON_START_TIME = "beaconStartTime";
    public static final String BEACON_START_TIME_IN_SECONDS = "beaconStartTimeInSeconds";
    public static final String BEACON_END_TIME = "beaconEndTime";
    public static final String BEACON_DURATION = "beaconDuration";
    public static final String BEACON_DURATION_IN_SECONDS = "beaconDurationInSeconds";
    public static final String BEACON_SIGNALING_URLS = "beaconSignalingUrls";

    public static final String LIST_AD_VERIFICATIONS = "listAdVerifications";

    public static final String VENDOR = "vendor";

    public static final String VERIFICATION_PARAMETERS = "verificationParameters";
    public static final String API_FRAMEWORK = "apiFramework";
    public static final String BROWSER_OPTIONAL = "browserOptional";

    /**
     * The only instance that can exist, because the constructor is private; it holds no fields of
     * its own.
     */
    public static final AdPluginKeys INSTANCE = new AdPluginKeys();
}
