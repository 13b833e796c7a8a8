/*
 * Describes max, min and starting bitrates, all nullable with null defaults, plus a useLast flag
 * that is nullable yet defaults to false.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

data class BitratePrefs(
        @SerializedName("max") val max: BigDecimal? = null,
        @SerializedName("min") val min: BigDecimal? = null,
        @SerializedName("starting") val starting: BigDecimal? = null,
        @SerializedName("useLast") val useLast: Boolean? = false
): Serializable {

    companion object{
        private const val serialVersionUID = 123L
    }
}
