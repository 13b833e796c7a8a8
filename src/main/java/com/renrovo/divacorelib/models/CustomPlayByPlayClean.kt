/*
 * Mirrors CustomPlayByPlay with the same JSON names and serialVersionUID, so the two types read
 * identical key and value JSON.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Can hold only string values
 */
data class CustomPlayByPlayClean (
        @SerializedName("key")          val key: String,
        @SerializedName("value")        val value: String) : Serializable  {
    companion object {
        private const val serialVersionUID = 123L
    }
}
