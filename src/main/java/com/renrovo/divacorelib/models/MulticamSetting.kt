/*
 * Holds Gson-mapped multicam settings whose fields are all nullable. Unlike the other fields,
 * videoListUrl defaults to null rather than an empty string, so callers must tell a missing value
 * apart from a blank one.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class MulticamSetting(
    @SerializedName("enable360Cameras")
    val enable360Cameras: Boolean? = true,
    @SerializedName("fallbackImage")
    val fallbackImage: String? = "",
    @SerializedName("fieldConfigUrl")
    val fieldConfigUrl: String? = "",
    @SerializedName("isVREnabledFor360video")
    val isVREnabledFor360video: Boolean? = true,
    @SerializedName("videoListUrl")
    val videoListUrl: String? = null
) : Serializable {
    companion object {
        /**
         * Java deserialization compares this value, so altering it invalidates previously
         * serialized settings.
         */
        private const val serialVersionUID: Long = 123
    }
}
