package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2

import java.io.Serializable

/**
 * Unlike TestCases, items is non-null and has no default.
 */
data class TestCasesClean(
    @b_2("items"             ) val items : List<TestCaseClean>
) : Serializable {
    companion object {
        private const val serialVersionUID : Long = 123
    }
}
