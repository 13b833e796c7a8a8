package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2

@Suppress("EnumEntryName")
enum class DvrType(val value: String) {
    @b_2("none")
    none("none"),
    @b_2("full")
    full("full"),
    @b_2("limited")
    limited("limited");

    override fun toString(): String {
        return value
    }

    companion object {

        fun decode(o: Any?): DvrType? {
            o?.let {
                val shr = it.toString().lowercase()
                // Accepts a DvrType itself or any text matching an entry's value ignoring case, so
                // "FULL" gives full. Unknown text or null gives null.
                return values().find { v -> it === v || v.toString().lowercase() == shr }
            }
            return null
        }

        fun encode(o: Any?): String? {
            return if (o is DvrType) o.toString() else null
        }
    }
}
