/*
 * Non-null counterpart of VideoSourceDrm: the caller must supply headers as a list of
 * VideoSourceDrmHeaderClean. Type defaults to none, and token and licenseUrl default to empty
 * strings.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VideoSourceDrmClean(
        @SerializedName("type") val type: VideoSourceDrmType = VideoSourceDrmType.none,
        @SerializedName("headers") val headers: List<VideoSourceDrmHeaderClean>,
        @SerializedName("token") val token: String = "",
        @SerializedName("licenseUrl") val licenseUrl: String = ""
): Serializable {
        companion object{
                private const val serialVersionUID = 123L
        }
}
