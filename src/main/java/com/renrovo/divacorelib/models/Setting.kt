package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

/**
 * Only general is required; every other section defaults to null.
 */
data class Setting(
    @field:b_2("general") val general: General,
    @field:b_2("colours") val colours: Colours? = null,
    @field:b_2("alerts") val alerts: Alerts? = null,
    @field:b_2("customPlayByPlay") val customPlayByPlay: List<CustomPlayByPlay>? = null,
    @field:b_2("customTemplate") val customTemplate: String? = null,
    @field:b_2("ecommerce") val ecommerce: Ecommerce? = null,
    @field:b_2("highlights") val highlights: Highlights? = null,
    @field:b_2("melmeTix") val melmeTix: MelmeTix? = null,
    @field:b_2("mediaTracking") val mediaTracking: MediaTracking? = null,
    @field:b_2("multicam") val multicam: MulticamSetting? = null,
    @field:b_2("pushEngine") val pushEngine: PushEngine? = null,
    @field:b_2("syncDataPanels") val syncDataPanels: SyncDataPanels? = null,
    @field:b_2("videoCast") val videoCast: VideoCast? = null,
    @field:b_2("androidPlayerConfiguration") val androidPlayerConfiguration: AndroidPlayerConfiguration? = null
) : Serializable{
    companion object {
        /**
         * Fixed so that changing the fields does not alter the stream identity; a different value
         * makes earlier serialized instances fail to deserialize with InvalidClassException.
         */
        private const val serialVersionUID = 123L
    }
}
