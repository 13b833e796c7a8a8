/*
 * Describes one playable video stream mapped from JSON by Gson: a required uri and format, plus an
 * optional name, DRM data, DAI and HDR types, and a BigDecimal offset.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

data class VideoSource(
    @SerializedName("uri")
    val uri: String,
    @SerializedName("format")
    val format: String,
    @SerializedName("name")
    val name: String? = SAME_AS_FORMAT,
    @SerializedName("drm")
    val drm: VideoSourceDrm? = null,
    @SerializedName("daiType")
    val daiType: DaiType = DaiType.none,
    @SerializedName("hdrType")
    val hdrType: HdrType = HdrType.none,
    @SerializedName("offset")
    val offset: BigDecimal? = null
) : Serializable {

    companion object {
        /**
         * Default for name when none is given; internal, so code in the same module can recognize
         * this marker.
         */
        internal const val SAME_AS_FORMAT = "same-as-format"
        private const val serialVersionUID = 123L
    }
}
