package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2

import java.io.Serializable
import java.math.BigDecimal

/**
 * Only id is required. The platforms, automated, divaLaunchParams and videoPolling fields default
 * to null rather than empty values, so readers must handle null.
 */
data class TestCase(
    @b_2("id") val id: String,
    @b_2("testrailSync") val testrailSync: Boolean? = false,
    @b_2("section") val section: String? = "",
    @b_2("title") val title: String? = "",
    @b_2("action") val action: String? = "",
    @b_2("expectedResult") val expectedResult: String? = "",
    @b_2("severity") val severity: Severity? = Severity.normal,
    @b_2("platforms") val platforms: Set<Platform>? = null,
    @b_2("automated") val automated: Set<Platform>? = null,
    @b_2("divaLaunchParams") val divaLaunchParams: DivaLaunchParams? = null,
    @b_2("videoPolling") val videoPolling: BigDecimal? = null,
    @b_2("clientCode") val clientCode: String? = ""
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 123
    }
}
