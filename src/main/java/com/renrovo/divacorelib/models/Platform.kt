package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2

enum class Platform (val value: String) {
    @b_2("html5") html5("html5"),
    @b_2("android") android("android"),
    @b_2("ios") ios("ios"),
    @b_2("webtv") webtv("webtv"),
    @b_2("androidtv") androidtv("androidtv"),
    @b_2("tvos") tvos("tvos"),
    @b_2("roku") roku("roku"),
    ;

    /**
     * decode and encode rely on this returning the lowercase value, e.g. "androidtv".
     */
    override fun toString(): String {
        return value
    }

    companion object {
        // Matches by identity or by case-insensitive string value
        fun decode(value: Any?): Platform? {
            if (value == null) return null
            val strValue = value.toString().lowercase()
            for (e in values()) {
                // The first match in declaration order wins; a null input returns before the loop.
                if (value === e || e.toString().lowercase() == strValue) return e
            }
            return null
        }

        /**
         * A string such as "ios" encodes to null; only Platform instances produce a value.
         */
        fun encode(value: Any?): String? {
            return if (value is Platform) value.toString() else null
        }
    }
}
