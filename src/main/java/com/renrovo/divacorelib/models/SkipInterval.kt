/*
 * Describes one skippable span with required start and end, plus optional autoHide and label; all
 * values except label are BigDecimal, mapped to JSON keys by Gson.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SkipInterval(
        @field:SerializedName("start")
        val start: java.math.BigDecimal,
        @field:SerializedName("end")
        val end: java.math.BigDecimal,
        @field:SerializedName("autoHide")
        val autoHide: java.math.BigDecimal? = null,
        @field:SerializedName("label")
        val label: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 123
    }
}
