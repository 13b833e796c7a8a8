/*
 * Target platforms for the test app, each mapped to a lowercase string value, such as ANDROIDTV to
 * androidtv.
 */
package com.renrovo.divacorelib.models.testapp;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum Platform {
    HTML5("html5"),
    ANDROID("android"),
    IOS("ios"),
    WEBTV("webtv"),
    ANDROIDTV("androidtv"),
    TVOS("tvos"),
    ROKU("roku");

    private static final EnumEntries<Platform> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<Platform> getEntries() {
      return entries;
    }
    public final String getValue() {
        return this.value;
    }

    /**
     * Lowercase form of the constant name, for example TVOS maps to tvos, exposed through
     * getValue.
     */
    private final String value;

    private Platform(String value) {
        this.value = value;
    }
}
