package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable
import java.math.BigDecimal

/**
 * All fields are non-null. Only name, daiType and hdrType have defaults, so uri, format, drm and
 * offset must always be passed.
 */
data class VideoSourceClean(
        @b_2("uri") val uri: String,
        @b_2("format") val format: String,
        @b_2("name") val name: String = "same-as-format",
        @b_2("drm") val drm: VideoSourceDrmClean,
        @b_2("daiType") val daiType: DaiType = DaiType.none,
        @b_2("hdrType") val hdrType: HdrType = HdrType.none,
        @b_2("offset") val offset: BigDecimal
): Serializable {
        companion object{
                /**
                 * Changing this makes instances serialized before the change fail to deserialize.
                 */
                private const val serialVersionUID = 123L
        }
}
