/*
 * Gson-mapped, Java-serializable pair of strings; key and value are both required, as neither
 * constructor parameter has a default.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CustomPlayByPlay (
        @SerializedName("key")          val key: String,
        @SerializedName("value")        val value: String): Serializable  {
    companion object {
        private const val serialVersionUID = 123L
    }
}
