/*
 * Describes one playable video source with non-null fields: its uri and format, DRM settings,
 * ad-insertion and HDR kinds, and a BigDecimal offset. Gson maps it by the SerializedName keys and
 * Java serialization can store it.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

data class VideoSourceClean(
        @SerializedName("uri") val uri: String,
        @SerializedName("format") val format: String,
        @SerializedName("name") val name: String = "same-as-format",
        @SerializedName("drm") val drm: VideoSourceDrmClean,
        @SerializedName("daiType") val daiType: DaiType = DaiType.none,
        @SerializedName("hdrType") val hdrType: HdrType = HdrType.none,
        @SerializedName("offset") val offset: BigDecimal
): Serializable {
        companion object{
                private const val serialVersionUID = 123L
        }
}
