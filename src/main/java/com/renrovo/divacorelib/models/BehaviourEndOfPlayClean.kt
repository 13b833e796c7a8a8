package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable
import java.math.BigDecimal

/**
 * Unlike BehaviourEndOfPlay, both values are non-null and have no default.
 */
data class BehaviourEndOfPlayClean(
        @b_2("squeezeBackTime") val squeezeBackTime: BigDecimal,
        @b_2("countdownToAutoplay") val countdownToAutoplay: BigDecimal
): Serializable {

    companion object{
        private const val serialVersionUID = 123L
    }
}
