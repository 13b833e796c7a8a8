/*
 * A JSON-mapped, Java-serializable test case record that ties together the platforms it targets,
 * the platforms it is automated on, a DivaLaunchParamsClean launch configuration and a BigDecimal
 * video polling value. The text fields and severity have defaults, so a Kotlin constructor call
 * only has to supply id, the two platform lists, the launch params and videoPolling.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.math.BigDecimal

data class TestCaseClean(
    @SerializedName("testrailSync"          ) val testrailSync: Boolean = false,
    @SerializedName("id"                    ) val id: String,
    @SerializedName("section"               ) val section: String = "",
    @SerializedName("title"                 ) val title: String = "",
    @SerializedName("action"                ) val action: String = "",
    @SerializedName("expectedResult"        ) val expectedResult: String = "",
    @SerializedName("severity"              ) val severity: Severity = Severity.normal,
    @SerializedName("platforms"             ) val platforms: List<Platform>,
    @SerializedName("automated"             ) val automated: List<Platform>,
    @SerializedName("divaLaunchParams"      ) val divaLaunchParams : DivaLaunchParamsClean,
    @SerializedName("videoPolling"          ) val videoPolling : BigDecimal,
    @SerializedName("clientCode"            ) val clientCode: String = "",
) : Serializable
{
    companion object {
        /**
         * The fixed serialVersionUID keeps earlier serialized instances readable; changing it
         * makes them fail to deserialize.
         */
        private const val serialVersionUID : Long = 123
    }
}
