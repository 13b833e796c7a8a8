package com.facebook;

/**
 * Stand-in for the Facebook SDK's settings (facebook-core's graph needs artifacts that the
 * registries this build reaches do not serve): holds the Graph API version and calls nothing.
 */
public final class FacebookSdk {
    private static String graphApiVersion = "v19.0";

    private FacebookSdk() {
    }

    public static String getGraphApiVersion() {
        return graphApiVersion;
    }

    public static void setGraphApiVersion(String version) {
        graphApiVersion = version;
    }
}
