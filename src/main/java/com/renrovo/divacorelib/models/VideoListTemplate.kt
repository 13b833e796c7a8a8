/*
 * Names the two video list layouts, each tied to the wire string used by Gson and by the manual
 * decode and encode helpers.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.util.Locale

enum class VideoListTemplate(val value: String) {
    @SerializedName("sideBySide")
    sideBySide("sideBySide"),

    @SerializedName("fullVideo")
    fullVideo("fullVideo");

    override fun toString(): String {
        return value
    }

    companion object {
        /**
         * Matches case-insensitively on toString, so decode("FULLVIDEO") gives fullVideo; an enum
         * instance maps to itself, and null or an unknown value gives null.
         */
        public fun decode(it: Any?): VideoListTemplate? {
            val s = it?.toString()?.lowercase(Locale.ROOT)
            return if (it == null) null else values().firstOrNull { e ->
                it === e ||
                        e.toString().lowercase(Locale.ROOT) == s
            }
        }

        public fun encode(it: Any?): String? {
            // Any non-enum input, strings included, yields null.
            return if (it is VideoListTemplate) it.toString() else null
        }
    }
}
