package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

data class MulticamSettingClean (
    @b_2("enable360Cameras")
    val enable360Cameras: Boolean = true,
    @b_2("fallbackImage")
    val fallbackImage: String = "",
    @b_2("fieldConfigUrl")
    val fieldConfigUrl: String = "",
    @b_2("isVREnabledFor360video")
    val isVREnabledFor360video: Boolean = true,
    @b_2("videoListUrl")
    val videoListUrl: String? = null
) : Serializable {
    companion object {
        /**
         * A fixed version id keeps serialized instances readable across builds as long as the
         * field layout stays compatible.
         */
        private const val serialVersionUID: Long = 123
    }
}
