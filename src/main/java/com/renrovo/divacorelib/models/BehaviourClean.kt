package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable
import java.math.BigDecimal

/**
 * Every BigDecimal field and endOfPlay have no default, so callers must supply them; endOfPlay's
 * class is Serializable, which serializing this class requires.
 */
data class BehaviourClean(
        @b_2("spoilerMode") val spoilerMode: SpoilerMode = SpoilerMode.notSpoiled,
        @b_2("seekInterval") val seekInterval: BigDecimal,
        @b_2("seekSpeed1") val seekSpeed1: BigDecimal,
        @b_2("seekSpeed2") val seekSpeed2: BigDecimal,
        @b_2("seekSpeed3") val seekSpeed3: BigDecimal,
        @b_2("autoEoPTime") val autoEoPTime: BigDecimal,
        @b_2("externalStreamingEnabled") val externalStreamingEnabled: Boolean = true,
        @b_2("timelineMode") val timelineMode: TimelineMode = TimelineMode.enhanced,
        @b_2("endOfPlay") val endOfPlay: BehaviourEndOfPlayClean
): Serializable {

    companion object{
        private const val serialVersionUID = 123L
    }
}
