/*
 * An enum of timeline modes whose JSON name and toString both equal its value, with companion
 * helpers that encode a mode to that string or decode it back.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName

enum class TimelineMode(val value: String) {
    @SerializedName("enhanced")
    enhanced("enhanced"),
    @SerializedName("alternate")
    alternate("alternate");

    override fun toString(): String = value.toString()

    companion object {
        // Any input that is not a TimelineMode encodes to null.
        fun encode(value: Any?): String? {
            if (value is TimelineMode) {
                return value.toString()
            }
            return null
        }

        fun decode(value: Any?): TimelineMode? {
            value ?: return null
            // The match ignores case, so "Enhanced" decodes to enhanced, while null or unmatched
            // input returns null.
            val compareValue = value.toString().lowercase()
            values().forEach {
                if (value === it || it.toString().lowercase() == compareValue) {
                    return it
                }
            }
            return null
        }
    }
}
