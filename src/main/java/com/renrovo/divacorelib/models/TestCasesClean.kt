/*
 * A JSON-mapped, Java-serializable wrapper around a required, non-null list of TestCaseClean
 * items.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TestCasesClean(
    @SerializedName("items"             ) val items : List<TestCaseClean>
) : Serializable {
    companion object {
        private const val serialVersionUID : Long = 123
    }
}
