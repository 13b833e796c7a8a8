/*
 * Holds the optional base URL and filename of a video's VTT thumbnails for Gson mapping and Java
 * serialization.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VideoMetadataVttThumbnails(
    @SerializedName("baseUrl")
    val baseUrl: String? = null,
    @SerializedName("filename")
    val filename: String? = null
) : Serializable {

    companion object {
        private const val serialVersionUID = 123L
    }

}
