package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable
import java.math.BigDecimal

/**
 * Every field has a default, so an instance can be built with nothing supplied. Numeric settings
 * and the codec list then stay null. The three flags default to false but still accept an explicit
 * null.
 */
data class AndroidPlayerConfiguration(

    @b_2("bufferForPlaybackMs")
    val bufferForPlaybackMs : BigDecimal ?= null,

    @b_2("minBufferMs")
    val minBufferMs : BigDecimal ?= null,

    @b_2("maxBufferMs")
    val maxBufferMs : BigDecimal ?= null,

    @b_2("bufferForPlaybackAfterRebufferMs")
    val bufferForPlaybackAfterRebufferMs : BigDecimal ?= null,

    @b_2("targetBufferBytes")
    val targetBufferBytes : BigDecimal ?= null,

    @b_2("prioritizeTimeOverSizeThresholds")
    val prioritizeTimeOverSizeThresholds : Boolean ?= false,

    @b_2("backBufferDurationMs")
    val backBufferDurationMs : BigDecimal ?= null,

    @b_2("retainBackBufferFromKeyframe")
    val retainBackBufferFromKeyframe : Boolean ?= false,

    @b_2("liveMinSpeed")
    val liveMinSpeed : BigDecimal ?= null,

    @b_2("liveMaxSpeed")
    val liveMaxSpeed : BigDecimal ?= null,

    @b_2("liveMinOffsetMs")
    val liveMinOffsetMs : BigDecimal ?= null,

    @b_2("liveMaxOffsetMs")
    val liveMaxOffsetMs : BigDecimal ?= null,

    @b_2("liveTargetOffsetMs")
    val liveTargetOffsetMs : BigDecimal ?= null,

    @b_2("behindWindowJumptolive")
    val behindWindowJumptolive : Boolean ?= false,

    @b_2("fallbackMinPlaybackSpeed")
    val fallbackMinPlaybackSpeed : BigDecimal ?= null,

    @b_2("proportionalControlFactor")
    val proportionalControlFactor : BigDecimal ?= null,

    @b_2("targetLiveOffsetIncrementOnRebufferMs")
    val targetLiveOffsetIncrementOnRebufferMs : BigDecimal ?= null,

    @b_2("minPossibleLiveOffsetSmoothingFactor")
    val minPossibleLiveOffsetSmoothingFactor : BigDecimal ?= null,

    @b_2("blacklistedCodecs")
    val blacklistedCodecs : List<String> ?= null

) : Serializable {
    companion object {
        /**
         * Keeping this value fixed lets earlier serialized instances still read back after the
         * class changes. Altering it makes those forms fail with InvalidClassException.
         */
        private const val serialVersionUID : Long = 123
    }
}
