/*
 * Holds playback behaviour settings in which every numeric field is a required non-null
 * BigDecimal, and nests the end-of-play timings as a BehaviourEndOfPlayClean; Gson maps each
 * property to the JSON key named in its SerializedName.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

data class BehaviourClean(
        @SerializedName("spoilerMode") val spoilerMode: SpoilerMode = SpoilerMode.notSpoiled,
        @SerializedName("seekInterval") val seekInterval: BigDecimal,
        @SerializedName("seekSpeed1") val seekSpeed1: BigDecimal,
        @SerializedName("seekSpeed2") val seekSpeed2: BigDecimal,
        @SerializedName("seekSpeed3") val seekSpeed3: BigDecimal,
        @SerializedName("autoEoPTime") val autoEoPTime: BigDecimal,
        @SerializedName("externalStreamingEnabled") val externalStreamingEnabled: Boolean = true,
        @SerializedName("timelineMode") val timelineMode: TimelineMode = TimelineMode.enhanced,
        @SerializedName("endOfPlay") val endOfPlay: BehaviourEndOfPlayClean
): Serializable {

    companion object{
        /**
         * Fixed version id for Java serialization; changing it stops older serialized instances
         * from being read back.
         */
        private const val serialVersionUID = 123L
    }
}
