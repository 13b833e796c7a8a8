package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Can hold only string values. Messages is required.
 */
data class DictionaryClean(
        @SerializedName("messages")          val messages: Map<String, String>): Serializable  {

    /**
     * Fixed value keeps earlier serialized instances readable after compatible field changes.
     */
    companion object {
        private const val serialVersionUID = 123L
    }
}
