/*
 * Holds DRM settings for a video source with every field nullable. By default type is none, token
 * and licenseUrl are empty strings and headers is null.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VideoSourceDrm(
        @SerializedName("type") val type: VideoSourceDrmType? = VideoSourceDrmType.none,
        @SerializedName("headers") val headers: List<VideoSourceDrmHeader>? = null,
        @SerializedName("token") val token: String? = "",
        @SerializedName("licenseUrl") val licenseUrl: String? = ""
): Serializable {
        companion object{
                private const val serialVersionUID = 123L
        }
}
