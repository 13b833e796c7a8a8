/*
 * Holds one DRM header as a nullable key and value pair, and both default to empty strings.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VideoSourceDrmHeader(
        @SerializedName("key") val key: String? = "",
        @SerializedName("value") val value: String? = ""
): Serializable {
        companion object{
                private const val serialVersionUID = 123L
        }
}
