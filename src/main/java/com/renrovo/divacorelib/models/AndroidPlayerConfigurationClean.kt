/*
 * Holds optional player buffering, live-offset and codec settings that Gson reads from JSON, with
 * each @SerializedName key mapped to one nullable property; a null marks a setting left unset.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor and Gson keeps
 * these defaults for keys absent from the JSON: null for all but behindWindowJumptolive, which
 * starts as true. Numbers are BigDecimal, so values such as speeds keep their exact decimal text.
 */
data class AndroidPlayerConfigurationClean(@SerializedName("bufferForPlaybackMs") val bufferForPlaybackMs: BigDecimal? = null,@SerializedName("minBufferMs") val minBufferMs: BigDecimal? = null,@SerializedName("maxBufferMs") val maxBufferMs: BigDecimal? = null,@SerializedName("bufferForPlaybackAfterRebufferMs") val bufferForPlaybackAfterRebufferMs: BigDecimal? = null,@SerializedName("targetBufferBytes") val targetBufferBytes: BigDecimal? = null,@SerializedName("prioritizeTimeOverSizeThresholds") val prioritizeTimeOverSizeThresholds: Boolean? = null,@SerializedName("backBufferDurationMs") val backBufferDurationMs: BigDecimal? = null,@SerializedName("retainBackBufferFromKeyframe") val retainBackBufferFromKeyframe: Boolean? = null,@SerializedName("liveMinSpeed") val liveMinSpeed: BigDecimal? = null,@SerializedName("liveMaxSpeed") val liveMaxSpeed: BigDecimal? = null,@SerializedName("liveMinOffsetMs") val liveMinOffsetMs: BigDecimal? = null,@SerializedName("liveMaxOffsetMs") val liveMaxOffsetMs: BigDecimal? = null,@SerializedName("liveTargetOffsetMs") val liveTargetOffsetMs: BigDecimal? = null,@SerializedName("behindWindowJumptolive") val behindWindowJumptolive:Boolean?= true,@SerializedName("fallbackMinPlaybackSpeed") val fallbackMinPlaybackSpeed: BigDecimal? = null,@SerializedName("proportionalControlFactor") val proportionalControlFactor: BigDecimal? = null,@SerializedName("targetLiveOffsetIncrementOnRebufferMs") val targetLiveOffsetIncrementOnRebufferMs: BigDecimal? = null,@SerializedName("minPossibleLiveOffsetSmoothingFactor") val minPossibleLiveOffsetSmoothingFactor: BigDecimal? = null,	@SerializedName("blacklistedCodecs") val blacklistedCodecs: List<String>? = null) : Serializable {
    companion object {
        /**
         * A fixed serialVersionUID makes Java serialization compare this constant rather than a
         * hash derived from the fields, so adding or removing properties does not by itself reject
         * earlier serialized instances.
         */
        private const val serialVersionUID: Long = 123
    }
}
