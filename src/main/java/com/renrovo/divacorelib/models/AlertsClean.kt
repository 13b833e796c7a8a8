package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2

import java.io.Serializable
import java.math.BigDecimal

/**
 * Unlike Alerts, the three timing values are required and non-null.
 */
data class AlertsClean constructor(
    @b_2("alertsPath") val alertsPath: String = "",
    @b_2("pollingInterval") val pollingInterval: BigDecimal,
    @b_2("delayTime") val delayTime: BigDecimal,
    @b_2("displayTime") val displayTime: BigDecimal
) : Serializable {
    companion object {
        private const val serialVersionUID = 123L
    }
}
