/*
 * Defines three DVR modes whose JSON name and printed form are the same lowercase string, and
 * decodes any object leniently.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName

@Suppress("EnumEntryName")
enum class DvrType(val value: String) {
    @SerializedName("none")
    none("none"),
    @SerializedName("full")
    full("full"),
    @SerializedName("limited")
    limited("limited");

    override fun toString(): String {
        return value
    }

    companion object {

        fun decode(o: Any?): DvrType? {
            o?.let {
                val shr = it.toString().lowercase()
                // Matches by identity or by case-insensitive text, so "FULL" and full both give
                // full, and anything else gives null.
                return values().find { v -> it === v || v.toString().lowercase() == shr }
            }
            return null
        }

        fun encode(o: Any?): String? {
            return if (o is DvrType) o.toString() else null
        }
    }
}
