package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2

import java.io.Serializable

/**
 * Non-null form of Multicam with the same keys and defaults.
 */
data class MulticamClean(
    @b_2("videoListUrl")
    val videoListUrl: String = "",
    @b_2("enable360Cameras")
    val enable360Cameras: Boolean = true,
    @b_2("enableVRFor360Cameras")
    val enableVRFor360Cameras: Boolean = true,
    @b_2("pitchViewEnabled")
    val pitchViewEnabled: Boolean = true
) : Serializable {
    /**
     * Keep this fixed; Java deserialization of stored instances depends on it.
     */
    companion object {
        private const val serialVersionUID: Long = 123
    }
}
