/*
 * Holds alert settings for Gson and Java serialization: a path plus polling, delay and display
 * timings as nullable BigDecimal values. Only the path defaults to an empty string.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.math.BigDecimal

data class Alerts constructor(
    @SerializedName("alertsPath") val alertsPath: String? = "",
    @SerializedName("pollingInterval") val pollingInterval: BigDecimal? = null,
    @SerializedName("delayTime") val delayTime: BigDecimal? = null,
    @SerializedName("displayTime") val displayTime: BigDecimal? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 123L
    }
}
