/*
 * Bundles playback settings for seeking, auto end-of-play timing, external streaming, timeline and
 * spoiler modes, and end-of-play behaviour, all nullable and serializable.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; an object built
 * through it gets notSpoiled, enhanced and streaming enabled, with the rest null.
 */
data class Behaviour (
    @SerializedName("spoilerMode") val spoilerMode: SpoilerMode? = SpoilerMode.notSpoiled,
    @SerializedName("seekInterval") val seekInterval: BigDecimal? = null,
    @SerializedName("seekSpeed1") val seekSpeed1: BigDecimal? = null,
    @SerializedName("seekSpeed2") val seekSpeed2: BigDecimal? = null,
    @SerializedName("seekSpeed3") val seekSpeed3: BigDecimal? = null,
    @SerializedName("autoEoPTime") val autoEoPTime : BigDecimal? =null,
    @SerializedName("externalStreamingEnabled") val externalStreamingEnabled: Boolean? = true,
    @SerializedName("timelineMode") val timelineMode: TimelineMode? = TimelineMode.enhanced,
    @SerializedName("endOfPlay") val endOfPlay: BehaviourEndOfPlay? =null
    ):Serializable{
    companion object {
        private const val serialVersionUID = 123L
    }
}
