/*
 * Describes one test case as a value that Gson maps from JSON, with each property read from the
 * key named in its annotation. Only id is required; every other property is nullable and has a
 * default.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.math.BigDecimal

/**
 * platforms and automated are sets, so a repeated Platform is kept once.
 */
data class TestCase(
    @SerializedName("id") val id: String,
    @SerializedName("testrailSync") val testrailSync: Boolean? = false,
    @SerializedName("section") val section: String? = "",
    @SerializedName("title") val title: String? = "",
    @SerializedName("action") val action: String? = "",
    @SerializedName("expectedResult") val expectedResult: String? = "",
    @SerializedName("severity") val severity: Severity? = Severity.normal,
    @SerializedName("platforms") val platforms: Set<Platform>? = null,
    @SerializedName("automated") val automated: Set<Platform>? = null,
    @SerializedName("divaLaunchParams") val divaLaunchParams: DivaLaunchParams? = null,
    @SerializedName("videoPolling") val videoPolling: BigDecimal? = null,
    @SerializedName("clientCode") val clientCode: String? = ""
) : Serializable {
    companion object {
        /**
         * Java serialization compares this fixed value on read, so changing it makes previously
         * serialized instances fail to load.
         */
        private const val serialVersionUID: Long = 123
    }
}
