package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

/**
 * Unlike VideoSourceDrm, nothing here is nullable. headers has no default and must always be
 * passed, even as an empty list.
 */
data class VideoSourceDrmClean(
        @b_2("type") val type: VideoSourceDrmType = VideoSourceDrmType.none,
        @b_2("headers") val headers: List<VideoSourceDrmHeaderClean>,
        @b_2("token") val token: String = "",
        @b_2("licenseUrl") val licenseUrl: String = ""
): Serializable {
        companion object{
                private const val serialVersionUID = 123L
        }
}
