/*
 * Holds multicam settings that Gson maps from JSON keys named like each property and that Java
 * serialization can write; only videoListUrl may be null.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MulticamSettingClean (
    @SerializedName("enable360Cameras")
    val enable360Cameras: Boolean = true,
    @SerializedName("fallbackImage")
    val fallbackImage: String = "",
    @SerializedName("fieldConfigUrl")
    val fieldConfigUrl: String = "",
    @SerializedName("isVREnabledFor360video")
    val isVREnabledFor360video: Boolean = true,
    @SerializedName("videoListUrl")
    val videoListUrl: String? = null
) : Serializable {
    companion object {
        /**
         * Fixed so serialized forms stay readable while this value is unchanged.
         */
        private const val serialVersionUID: Long = 123
    }
}
