package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable
import java.math.BigDecimal

/**
 * useLast is nullable but defaults to false, so it is null only when passed explicitly.
 */
data class BitratePrefs(
        @b_2("max") val max: BigDecimal? = null,
        @b_2("min") val min: BigDecimal? = null,
        @b_2("starting") val starting: BigDecimal? = null,
        @b_2("useLast") val useLast: Boolean? = false
): Serializable {

    companion object{
        private const val serialVersionUID = 123L
    }
}
