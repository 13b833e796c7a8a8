/*
 * Maps the four severity levels to lowercase strings, which Gson uses through SerializedName and
 * toString, decode and encode also use.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName

enum class Severity(val value: String) {
    @SerializedName("low")
    low("low"),

    @SerializedName("normal")
    normal("normal"),

    @SerializedName("high")
    high("high"),

    @SerializedName("critical")
    critical("critical");

    override fun toString(): String = value

    companion object {
        /**
         * Matches by identity or by case-insensitive string, so "HIGH" gives high; null or unknown
         * input gives null.
         */
        fun decode(o: Any?): Severity? =
            if (o == null) {
                null
            } else {
                val formattedString = o.toString().lowercase()
                Severity.values().firstOrNull { o === it || it.toString().lowercase() == formattedString }
            }

        fun encode(data: Any?): String? = if (data is Severity) data.toString() else null
    }
}
