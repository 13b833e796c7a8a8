package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2

enum class StereoMode(val value: String) {
    @b_2(value = "none") none("none"),
    @b_2(value = "monoscopic") monoscopic("monoscopic"),
    @b_2(value = "updown") updown("updown");
    override fun toString(): String = value

    companion object {
        /**
         * Ignores case: "UPDOWN" yields updown. Null or unknown text returns null.
         */
        fun decode(value: Any?): StereoMode? {
            return value?.toString()?.lowercase()?.let { lowered ->
                values().firstOrNull { value == it || it.toString().lowercase() == lowered }
            }
        }

        /**
         * Input that is not a StereoMode, including null, gives null.
         */
        fun encode(value: Any?): String? = if (value is StereoMode) value.toString() else null
    }
}
