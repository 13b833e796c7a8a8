/*
 * Holds one settings record that Gson builds from JSON, each key given by a SerializedName
 * annotation; general is the only non-null section, and the other sections are nullable and
 * default to null. Implementing Serializable lets a whole record go through Java object
 * serialization.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The field target puts each name on the backing field, which Gson reads by reflection.
 */
data class Setting(
    @field:SerializedName("general") val general: General,
    @field:SerializedName("colours") val colours: Colours? = null,
    @field:SerializedName("alerts") val alerts: Alerts? = null,
    @field:SerializedName("customPlayByPlay") val customPlayByPlay: List<CustomPlayByPlay>? = null,
    @field:SerializedName("customTemplate") val customTemplate: String? = null,
    @field:SerializedName("ecommerce") val ecommerce: Ecommerce? = null,
    @field:SerializedName("highlights") val highlights: Highlights? = null,
    @field:SerializedName("melmeTix") val melmeTix: MelmeTix? = null,
    @field:SerializedName("mediaTracking") val mediaTracking: MediaTracking? = null,
    @field:SerializedName("multicam") val multicam: MulticamSetting? = null,
    @field:SerializedName("pushEngine") val pushEngine: PushEngine? = null,
    @field:SerializedName("syncDataPanels") val syncDataPanels: SyncDataPanels? = null,
    @field:SerializedName("videoCast") val videoCast: VideoCast? = null,
    @field:SerializedName("androidPlayerConfiguration") val androidPlayerConfiguration: AndroidPlayerConfiguration? = null
) : Serializable{
    companion object {
        /**
         * A fixed version ID; changing it makes earlier serialized records fail to deserialize.
         */
        private const val serialVersionUID = 123L
    }
}
