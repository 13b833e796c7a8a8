/*
 * Holds three nullable strings named bifSD, bifHD and bifFHD, mapped from JSON by Gson; each
 * defaults to an empty string.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RokuBifProvision(
        @SerializedName("bifSD") val bifSD: String? = "",
        @SerializedName("bifHD") val bifHD: String? = "",
        @SerializedName("bifFHD") val bifFHD: String? = ""
): Serializable {
    companion object {
        private val serialVersionUID: Long = 123
    }
}
