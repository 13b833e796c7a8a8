package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2

import java.io.Serializable

/**
 * items defaults to null, so readers must handle a missing list.
 */
data class TestCases(
    @b_2("items"             ) val items : List<TestCase>? = null
) : Serializable {
    companion object {
        private const val serialVersionUID : Long = 123
    }
}
