/*
 * Holds the two end-of-play timings as non-null BigDecimal values with no defaults, so both must
 * be given whenever an instance is constructed.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

data class BehaviourEndOfPlayClean(
        @SerializedName("squeezeBackTime") val squeezeBackTime: BigDecimal,
        @SerializedName("countdownToAutoplay") val countdownToAutoplay: BigDecimal
): Serializable {

    companion object{
        private const val serialVersionUID = 123L
    }
}
