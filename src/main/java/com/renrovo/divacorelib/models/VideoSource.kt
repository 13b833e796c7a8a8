package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable
import java.math.BigDecimal

data class VideoSource(
    @b_2("uri")
    val uri: String,
    @b_2("format")
    val format: String,
    @b_2("name")
    val name: String? = SAME_AS_FORMAT,
    @b_2("drm")
    val drm: VideoSourceDrm? = null,
    @b_2("daiType")
    val daiType: DaiType = DaiType.none,
    @b_2("hdrType")
    val hdrType: HdrType = HdrType.none,
    @b_2("offset")
    val offset: BigDecimal? = null
) : Serializable {

    companion object {
        /**
         * Default value for name when none is given; an explicit null is still allowed because the
         * field is nullable.
         */
        internal const val SAME_AS_FORMAT = "same-as-format"
        private const val serialVersionUID = 123L
    }
}
