/*
 * Uses the same JSON keys as BitratePrefs, but max, min and starting are required non-null values
 * and useLast is a plain Boolean defaulting to false.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

data class BitratePrefsClean(
        @SerializedName("max") val max: BigDecimal,
        @SerializedName("min") val min: BigDecimal,
        @SerializedName("starting") val starting: BigDecimal,
        @SerializedName("useLast") val useLast: Boolean = false
): Serializable {

    companion object{
        private const val serialVersionUID = 123L
    }
}
