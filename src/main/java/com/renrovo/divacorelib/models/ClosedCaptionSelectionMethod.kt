/*
 * Names the two closed-caption selection modes, each serialized by Gson and printed as the same
 * lowercase string.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName

enum class ClosedCaptionSelectionMethod(val value: String) {

    @SerializedName("title")
    title("title"),

    @SerializedName("lang")
    lang("lang");


    override fun toString(): String {
        return value.toString()
    }


    companion object {

        fun decode(value: Any?) : ClosedCaptionSelectionMethod? {

            if(value != null) {

                val encoded = value.toString().lowercase()
                // Accepts the constant itself or any value whose string matches a constant's value
                // case-insensitively, so "LANG" gives lang; anything else returns null.
                values().forEach { if(value === it || it.toString().lowercase() == encoded) return it }
            }

            return null
        }

        fun encode(value: Any?): String? {

            if(value is ClosedCaptionSelectionMethod) {

                return value.toString()
            }

            return null
        }
    }
}
