package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2

import java.io.Serializable

/**
 * Every field is nullable, so a missing key can yield null even though defaults exist.
 */
data class Multicam(
    @b_2("videoListUrl")
    val videoListUrl: String? = "",
    @b_2("enable360Cameras")
    val enable360Cameras: Boolean? = true,
    @b_2("enableVRFor360Cameras")
    val enableVRFor360Cameras: Boolean? = true,
    @b_2("pitchViewEnabled")
    val pitchViewEnabled: Boolean? = true
) : Serializable {
    /**
     * Keep this fixed; changing it breaks Java deserialization of stored instances.
     */
    companion object {
        private const val serialVersionUID: Long = 123
    }
}
