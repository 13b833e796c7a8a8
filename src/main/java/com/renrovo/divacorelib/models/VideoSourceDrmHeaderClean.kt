/*
 * Non-null form of VideoSourceDrmHeader: one key and value pair for a DRM header, each defaulting
 * to an empty string.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VideoSourceDrmHeaderClean(
        @SerializedName("key") val key: String = "",
        @SerializedName("value") val value: String = ""
): Serializable {
        companion object{
                private const val serialVersionUID = 123L
        }
}
