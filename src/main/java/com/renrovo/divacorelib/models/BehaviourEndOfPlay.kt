package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable
import java.math.BigDecimal

data class BehaviourEndOfPlay(
        @b_2("squeezeBackTime") val squeezeBackTime: BigDecimal? = null,
        @b_2("countdownToAutoplay") val countdownToAutoplay: BigDecimal? = null
): Serializable {

    companion object{
        /**
         * Changing this number makes previously serialized instances fail to deserialize.
         */
        private const val serialVersionUID = 123L
    }
}
