/*
 * Same shape as SkipInterval, except that autoHide is required and non-null, so readers of this
 * form need no null check on it.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SkipIntervalClean(
        @field:SerializedName("start")
        val start: java.math.BigDecimal,
        @field:SerializedName("end")
        val end: java.math.BigDecimal,
        @field:SerializedName("autoHide")
        val autoHide: java.math.BigDecimal,
        @field:SerializedName("label")
        val label: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 123
    }
}
