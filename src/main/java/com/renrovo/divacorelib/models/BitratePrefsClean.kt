package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable
import java.math.BigDecimal

/**
 * max, min and starting must be supplied and non-null; useLast defaults to false.
 */
data class BitratePrefsClean(
        @b_2("max") val max: BigDecimal,
        @b_2("min") val min: BigDecimal,
        @b_2("starting") val starting: BigDecimal,
        @b_2("useLast") val useLast: Boolean = false
): Serializable {

    companion object{
        private const val serialVersionUID = 123L
    }
}
