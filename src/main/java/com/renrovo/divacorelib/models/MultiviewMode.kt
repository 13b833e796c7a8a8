/*
 * Lists the two multiview layouts, each serialized by Gson and printed as its lowercase value;
 * decode and encode convert between loose input and these strings.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName

enum class MultiviewMode (val value: String) {
    @SerializedName("multiview") multiview("multiview"),
    @SerializedName("pip") pip("pip"),
    ;

    override fun toString(): String {
        return value
    }

    companion object {
        // Matches by identity or by case-insensitive string value
        fun decode(value: Any?): MultiviewMode? {
            if (value == null) return null
            // Non-enum input matches through toString, so "PIP" returns pip and unmatched text
            // returns null.
            val strValue = value.toString().lowercase()
            for (e in values()) {
                if (value === e || e.toString().lowercase() == strValue) return e
            }
            return null
        }

        fun encode(value: Any?): String? {
            return if (value is MultiviewMode) value.toString() else null
        }
    }
}
