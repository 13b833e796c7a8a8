package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2

import java.io.Serializable

/**
 * Unlike the other strings, videoListUrl defaults to null. The VR key name here differs from
 * Multicam's.
 */
data class MulticamSetting(
    @b_2("enable360Cameras")
    val enable360Cameras: Boolean? = true,
    @b_2("fallbackImage")
    val fallbackImage: String? = "",
    @b_2("fieldConfigUrl")
    val fieldConfigUrl: String? = "",
    @b_2("isVREnabledFor360video")
    val isVREnabledFor360video: Boolean? = true,
    @b_2("videoListUrl")
    val videoListUrl: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 123
    }
}
