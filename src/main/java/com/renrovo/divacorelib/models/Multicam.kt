/*
 * Holds multicam options read from JSON through Gson. Every field is nullable, so an explicit JSON
 * null survives and readers must handle it. The defaults are the URL as an empty string and each
 * camera flag as true.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Multicam(
    @SerializedName("videoListUrl")
    val videoListUrl: String? = "",
    @SerializedName("enable360Cameras")
    val enable360Cameras: Boolean? = true,
    @SerializedName("enableVRFor360Cameras")
    val enableVRFor360Cameras: Boolean? = true,
    @SerializedName("pitchViewEnabled")
    val pitchViewEnabled: Boolean? = true
) : Serializable {
    companion object {
        /**
         * Java deserialization compares this value, so change it only when older serialized
         * instances should be rejected.
         */
        private const val serialVersionUID: Long = 123
    }
}
