package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

/**
 * All fields are nullable. The defaults apply only when an argument is omitted, not when null is
 * passed.
 */
data class VideoSourceDrm(
        @b_2("type") val type: VideoSourceDrmType? = VideoSourceDrmType.none,
        @b_2("headers") val headers: List<VideoSourceDrmHeader>? = null,
        @b_2("token") val token: String? = "",
        @b_2("licenseUrl") val licenseUrl: String? = ""
): Serializable {
        companion object{
                private const val serialVersionUID = 123L
        }
}
