/*
 * Carries the same end-of-play keys as BehaviourEndOfPlayClean, but each is nullable and defaults
 * to null, so either may be left out.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

data class BehaviourEndOfPlay(
        @SerializedName("squeezeBackTime") val squeezeBackTime: BigDecimal? = null,
        @SerializedName("countdownToAutoplay") val countdownToAutoplay: BigDecimal? = null
): Serializable {

    companion object{
        private const val serialVersionUID = 123L
    }
}
