/*
 * Holds player buffering and live-playback tuning values that Gson fills from JSON, with each key
 * mapped to the property of the same name. Every field is optional: numeric and list fields
 * default to null and the three flags default to false, so consumers must treat null as "not
 * configured" rather than zero.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

/**
 * Implements Serializable so an instance can pass through Java object serialization, which works
 * only while every stored value, including the list behind blacklistedCodecs, is itself
 * serializable.
 */
data class AndroidPlayerConfiguration(

    @SerializedName("bufferForPlaybackMs")
    val bufferForPlaybackMs : BigDecimal ?= null,

    @SerializedName("minBufferMs")
    val minBufferMs : BigDecimal ?= null,

    @SerializedName("maxBufferMs")
    val maxBufferMs : BigDecimal ?= null,

    @SerializedName("bufferForPlaybackAfterRebufferMs")
    val bufferForPlaybackAfterRebufferMs : BigDecimal ?= null,

    @SerializedName("targetBufferBytes")
    val targetBufferBytes : BigDecimal ?= null,

    @SerializedName("prioritizeTimeOverSizeThresholds")
    val prioritizeTimeOverSizeThresholds : Boolean ?= false,

    @SerializedName("backBufferDurationMs")
    val backBufferDurationMs : BigDecimal ?= null,

    @SerializedName("retainBackBufferFromKeyframe")
    val retainBackBufferFromKeyframe : Boolean ?= false,

    @SerializedName("liveMinSpeed")
    val liveMinSpeed : BigDecimal ?= null,

    @SerializedName("liveMaxSpeed")
    val liveMaxSpeed : BigDecimal ?= null,

    @SerializedName("liveMinOffsetMs")
    val liveMinOffsetMs : BigDecimal ?= null,

    @SerializedName("liveMaxOffsetMs")
    val liveMaxOffsetMs : BigDecimal ?= null,

    @SerializedName("liveTargetOffsetMs")
    val liveTargetOffsetMs : BigDecimal ?= null,

    @SerializedName("behindWindowJumptolive")
    val behindWindowJumptolive : Boolean ?= false,

    @SerializedName("fallbackMinPlaybackSpeed")
    val fallbackMinPlaybackSpeed : BigDecimal ?= null,

    @SerializedName("proportionalControlFactor")
    val proportionalControlFactor : BigDecimal ?= null,

    @SerializedName("targetLiveOffsetIncrementOnRebufferMs")
    val targetLiveOffsetIncrementOnRebufferMs : BigDecimal ?= null,

    @SerializedName("minPossibleLiveOffsetSmoothingFactor")
    val minPossibleLiveOffsetSmoothingFactor : BigDecimal ?= null,

    @SerializedName("blacklistedCodecs")
    val blacklistedCodecs : List<String> ?= null

) : Serializable {
    companion object {
        /**
         * A fixed serialVersionUID keeps existing serialized forms readable after compatible
         * edits; changing it makes old forms fail with InvalidClassException.
         */
        private const val serialVersionUID : Long = 123
    }
}
