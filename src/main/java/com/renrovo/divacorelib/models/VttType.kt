/*
 * Lists the VTT kinds text and thumbnail, each holding the string that Gson and toString use, with
 * decode and encode helpers.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.util.Locale

enum class VttType(val value: String) {
    @SerializedName("text")
    text("text"),

    @SerializedName("thumbnail")
    thumbnail("thumbnail");

    override fun toString(): String = value

    companion object {
        /**
         * Matching ignores case, so "THUMBNAIL" decodes to thumbnail, while null or an unknown
         * string gives null.
         */
        fun decode(that: Any?): VttType? {
            if (that == null) return null
            val thatAsString = that.toString().lowercase(Locale.ROOT)
            return values().firstOrNull { that == it || it.toString().lowercase(Locale.ROOT) == thatAsString }
        }

        /**
         * Non-VttType inputs, null included, encode to null.
         */
        fun encode(that: Any?): String? {
            if (that is VttType)
                return that.toString()
            return null
        }
    }
}
