package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

/**
 * Omitting key or value gives an empty string, never null.
 */
data class VideoSourceDrmHeaderClean(
        @b_2("key") val key: String = "",
        @b_2("value") val value: String = ""
): Serializable {
        companion object{
                private const val serialVersionUID = 123L
        }
}
