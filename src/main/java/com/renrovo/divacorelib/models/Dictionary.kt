/*
 * Gson-mapped, serializable map of message strings by key; messages is null when not given.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Dictionary(
        @SerializedName("messages")          val messages: Map<String, String>? = null): Serializable  {

    companion object {
        private const val serialVersionUID = 123L
    }
}
