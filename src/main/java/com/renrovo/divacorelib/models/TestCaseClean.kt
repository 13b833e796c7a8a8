package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2

import java.io.Serializable
import java.math.BigDecimal

/**
 * id, platforms, automated, divaLaunchParams and videoPolling have no defaults and must always be
 * given; the other fields fall back to false, an empty string or Severity.normal.
 */
data class TestCaseClean(
    @b_2("testrailSync"          ) val testrailSync: Boolean = false,
    @b_2("id"                    ) val id: String,
    @b_2("section"               ) val section: String = "",
    @b_2("title"                 ) val title: String = "",
    @b_2("action"                ) val action: String = "",
    @b_2("expectedResult"        ) val expectedResult: String = "",
    @b_2("severity"              ) val severity: Severity = Severity.normal,
    @b_2("platforms"             ) val platforms: List<Platform>,
    @b_2("automated"             ) val automated: List<Platform>,
    @b_2("divaLaunchParams"      ) val divaLaunchParams : DivaLaunchParamsClean,
    @b_2("videoPolling"          ) val videoPolling : BigDecimal,
    @b_2("clientCode"            ) val clientCode: String = "",
) : Serializable
{
    companion object {
        /**
         * Changing this value stops previously serialized instances from deserializing.
         */
        private const val serialVersionUID : Long = 123
    }
}
