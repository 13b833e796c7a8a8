/*
 * Enumerates the client platforms, each serialized by Gson and printed by toString as its
 * lowercase value; decode turns loose input into a constant, and encode turns a constant back into
 * its string.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName

enum class Platform (val value: String) {
    @SerializedName("html5") html5("html5"),
    @SerializedName("android") android("android"),
    @SerializedName("ios") ios("ios"),
    @SerializedName("webtv") webtv("webtv"),
    @SerializedName("androidtv") androidtv("androidtv"),
    @SerializedName("tvos") tvos("tvos"),
    @SerializedName("roku") roku("roku"),
    ;

    override fun toString(): String {
        return value
    }

    companion object {
        // Matches by identity or by case-insensitive string value
        fun decode(value: Any?): Platform? {
            if (value == null) return null
            // Case is ignored, so "AndroidTV" matches androidtv, while unknown text yields null.
            val strValue = value.toString().lowercase()
            for (e in values()) {
                if (value === e || e.toString().lowercase() == strValue) return e
            }
            return null
        }

        fun encode(value: Any?): String? {
            // Plain strings and other types give null.
            return if (value is Platform) value.toString() else null
        }
    }
}
