/*
 * Lists DRM schemes, each holding its lowercase string, which Gson reads through SerializedName
 * and toString returns. The decode and encode helpers convert values to and from these constants.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.util.Locale

enum class VideoSourceDrmType(val value: String) {
    @SerializedName("none")
    none("none"),

    @SerializedName("fairplay")
    fairplay("fairplay"),

    @SerializedName("widevine")
    widevine("widevine"),

    @SerializedName("playready")
    playready("playready"),

    @SerializedName("aes")
    aes("aes");

    override fun toString(): String = value

    companion object {
        /**
         * A null input gives null. Otherwise the input matches the same constant or its string,
         * ignoring case, so "Widevine" gives widevine and an unknown string gives null.
         */
        fun decode(that: Any?): VideoSourceDrmType? {
            if (that == null) return null
            val thatAsString = that.toString().lowercase(Locale.ROOT)
            return VideoSourceDrmType.values().firstOrNull { that == it || it.toString().lowercase(Locale.ROOT) == thatAsString }
        }

        /**
         * Any input that is not a VideoSourceDrmType, null included, encodes to null.
         */
        fun encode(that: Any?): String? {
            if (that is VideoSourceDrmType)
                return that.toString()
            return null
        }
    }

}
