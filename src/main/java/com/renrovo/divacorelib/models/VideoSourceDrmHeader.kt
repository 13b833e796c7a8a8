package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

/**
 * Both fields are nullable. An empty string results only from omitting the argument.
 */
data class VideoSourceDrmHeader(
        @b_2("key") val key: String? = "",
        @b_2("value") val value: String? = ""
): Serializable {
        companion object{
                private const val serialVersionUID = 123L
        }
}
