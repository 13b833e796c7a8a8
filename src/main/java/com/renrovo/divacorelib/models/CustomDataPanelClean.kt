/*
 * Java-serializable panel settings mapped from JSON by Gson; feed URL, menu and id default to
 * empty strings, while Kotlin callers must pass pollingInterval, which has no default.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

data class CustomDataPanelClean (
        @SerializedName("feedUrl")          val feedUrl: String = "",
        @SerializedName("menu")             val menu: String = "",
        @SerializedName("id")               val id: String = "",
        @SerializedName("pollingInterval")  val pollingInterval: BigDecimal): Serializable {
    companion object {
        private const val serialVersionUID = 123L
    }
}
