package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2

import java.io.Serializable
import java.math.BigDecimal

/**
 * Every field may be null; the timing values have no default.
 */
data class Alerts constructor(
    @b_2("alertsPath") val alertsPath: String? = "",
    @b_2("pollingInterval") val pollingInterval: BigDecimal? = null,
    @b_2("delayTime") val delayTime: BigDecimal? = null,
    @b_2("displayTime") val displayTime: BigDecimal? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 123L
    }
}
