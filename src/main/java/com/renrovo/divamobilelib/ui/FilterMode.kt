/*
 * Converts between highlight types, stored strings, list positions and display strings for filter
 * modes, falling back to NONE for unrecognised text.
 */
package com.renrovo.divamobilelib.ui

import app.highlights.HighlightsType

enum class FilterMode(val value: String) {
    NONE("none"),
    SHORT_FILTER("short_filter"),
    MEDIUM_FILTER("medium_filter"),
    LONG_FILTER("long_filter"),
    LIVE_FILTER("live_filter");

    companion object {

        @JvmStatic
        fun fromHighlightsType(type: HighlightsType): FilterMode =
            when (type) {
                HighlightsType.SHORT -> SHORT_FILTER
                HighlightsType.MEDIUM -> MEDIUM_FILTER
                HighlightsType.LONG -> LONG_FILTER
                HighlightsType.LIVE -> LIVE_FILTER
            }

        @JvmStatic
        fun fromString(string: String): FilterMode {
            return try {
                // Uppercasing lets "short_filter" match SHORT_FILTER, while input such as "short"
                // has no enum constant and yields NONE.
                valueOf(string.uppercase())
            } catch (ex: IllegalArgumentException) {
                NONE
            }
        }

        @JvmStatic
        fun getPosition(string: String): Int {
            val mode = try {
                valueOf(string.uppercase())
            } catch (ex: Exception) {
                NONE
            }
            // These positions follow declaration order, NONE 0 through LIVE_FILTER 4.
            return when (mode) {
                NONE -> 0
                SHORT_FILTER -> 1
                MEDIUM_FILTER -> 2
                LONG_FILTER -> 3
                LIVE_FILTER -> 4
            }
        }

        @JvmStatic
        fun getString(mode: FilterMode): String {
            // Unlike value, these strings drop the "_filter" suffix.
            return when (mode) {
                NONE -> "none"
                SHORT_FILTER -> "short"
                MEDIUM_FILTER -> "medium"
                LONG_FILTER -> "long"
                LIVE_FILTER -> "live"
            }
        }
    }
}
