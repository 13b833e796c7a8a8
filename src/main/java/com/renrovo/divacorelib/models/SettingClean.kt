/*
 * Holds the complete settings tree as one immutable value. Each constructor property binds to a
 * top-level JSON key through Gson's SerializedName, and the class implements Serializable so the
 * whole tree can pass through Java serialization.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every section except customTemplate is non-null in Kotlin's type, and only customTemplate has a
 * default (null); customPlayByPlay holds a list of entries rather than one object.
 */
data class SettingClean(
        @field:SerializedName("general")
        val general: GeneralClean,
        @field:SerializedName("colours")
        val colours: ColoursClean,
        @field:SerializedName("alerts")
        val alerts: AlertsClean,
        @field:SerializedName("customPlayByPlay")
        val customPlayByPlay: List<CustomPlayByPlayClean>,
        @field:SerializedName("ecommerce")
        val ecommerce: EcommerceClean,
        @field:SerializedName("highlights")
        val highlights: HighlightsClean,
        @field:SerializedName("melmeTix")
        val melmeTix: MelmeTixClean,
        @field:SerializedName("mediaTracking")
        val mediaTracking: MediaTrackingClean,
        @field:SerializedName("multicam")
        val multicam: MulticamSettingClean,
        @field:SerializedName("pushEngine")
        val pushEngine: PushEngineClean,
        @field:SerializedName("syncDataPanels")
        val syncDataPanels: SyncDataPanelsClean,
        @field:SerializedName("videoCast")
        val videoCast: VideoCastClean,
        @field:SerializedName("androidPlayerConfiguration")
        val androidPlayerConfiguration: AndroidPlayerConfigurationClean,
        @field:SerializedName("customTemplate")
        val customTemplate: String? = null
) : Serializable {
    companion object {
        /**
         * Fixed version id checked by Java serialization; changing it stops previously serialized
         * instances from loading.
         */
        private const val serialVersionUID: Long = 123
    }
}
