/*
 * Non-null mirror of Multicam with the same JSON keys and defaults, so readers never see a null
 * field. This holds only if incoming JSON gives no explicit nulls.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class MulticamClean(
    @SerializedName("videoListUrl")
    val videoListUrl: String = "",
    @SerializedName("enable360Cameras")
    val enable360Cameras: Boolean = true,
    @SerializedName("enableVRFor360Cameras")
    val enableVRFor360Cameras: Boolean = true,
    @SerializedName("pitchViewEnabled")
    val pitchViewEnabled: Boolean = true
) : Serializable {
    companion object {
        /**
         * Java deserialization checks this value against the stream, so keep it stable while the
         * serialized fields stay compatible.
         */
        private const val serialVersionUID: Long = 123
    }
}
