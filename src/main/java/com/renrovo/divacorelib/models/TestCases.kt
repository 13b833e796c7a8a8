/*
 * A JSON-mapped, Java-serializable wrapper around an optional list of TestCase items, which
 * defaults to null.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TestCases(
    @SerializedName("items"             ) val items : List<TestCase>? = null
) : Serializable {
    companion object {
        private const val serialVersionUID : Long = 123
    }
}
