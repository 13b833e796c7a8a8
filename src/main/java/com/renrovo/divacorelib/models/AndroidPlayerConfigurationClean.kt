package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable
import java.math.BigDecimal

/**
 * Every setting is nullable and defaults to null, so an unset value stays distinct from a chosen
 * one. Only behindWindowJumptolive defaults to true instead.
 */
data class AndroidPlayerConfigurationClean(@b_2("bufferForPlaybackMs") val bufferForPlaybackMs: BigDecimal? = null,@b_2("minBufferMs") val minBufferMs: BigDecimal? = null,@b_2("maxBufferMs") val maxBufferMs: BigDecimal? = null,@b_2("bufferForPlaybackAfterRebufferMs") val bufferForPlaybackAfterRebufferMs: BigDecimal? = null,@b_2("targetBufferBytes") val targetBufferBytes: BigDecimal? = null,@b_2("prioritizeTimeOverSizeThresholds") val prioritizeTimeOverSizeThresholds: Boolean? = null,@b_2("backBufferDurationMs") val backBufferDurationMs: BigDecimal? = null,@b_2("retainBackBufferFromKeyframe") val retainBackBufferFromKeyframe: Boolean? = null,@b_2("liveMinSpeed") val liveMinSpeed: BigDecimal? = null,@b_2("liveMaxSpeed") val liveMaxSpeed: BigDecimal? = null,@b_2("liveMinOffsetMs") val liveMinOffsetMs: BigDecimal? = null,@b_2("liveMaxOffsetMs") val liveMaxOffsetMs: BigDecimal? = null,@b_2("liveTargetOffsetMs") val liveTargetOffsetMs: BigDecimal? = null,@b_2("behindWindowJumptolive") val behindWindowJumptolive:Boolean?= true,@b_2("fallbackMinPlaybackSpeed") val fallbackMinPlaybackSpeed: BigDecimal? = null,@b_2("proportionalControlFactor") val proportionalControlFactor: BigDecimal? = null,@b_2("targetLiveOffsetIncrementOnRebufferMs") val targetLiveOffsetIncrementOnRebufferMs: BigDecimal? = null,@b_2("minPossibleLiveOffsetSmoothingFactor") val minPossibleLiveOffsetSmoothingFactor: BigDecimal? = null,	@b_2("blacklistedCodecs") val blacklistedCodecs: List<String>? = null) : Serializable {
    companion object {
        /**
         * A fixed serialVersionUID keeps Java-serialized instances readable across builds.
         * Changing it makes previously serialized instances fail with InvalidClassException.
         */
        private const val serialVersionUID: Long = 123
    }
}
