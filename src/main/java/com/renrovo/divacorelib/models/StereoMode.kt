/*
 * Lists the stereo video modes with their JSON strings; decode and encode map loosely typed values
 * to and from them.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName

enum class StereoMode(val value: String) {
    @SerializedName(value = "none") none("none"),
    @SerializedName(value = "monoscopic") monoscopic("monoscopic"),
    @SerializedName(value = "updown") updown("updown");
    override fun toString(): String = value

    companion object {
        fun decode(value: Any?): StereoMode? {
            // Case-insensitive lookup: "UpDown" lowers to "updown" and matches updown; null or no
            // match returns null.
            return value?.toString()?.lowercase()?.let { lowered ->
                values().firstOrNull { value == it || it.toString().lowercase() == lowered }
            }
        }

        fun encode(value: Any?): String? = if (value is StereoMode) value.toString() else null
    }
}
