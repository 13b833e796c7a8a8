/*
 * Same cast settings and JSON keys as VideoCast, but with non-nullable types, so Kotlin callers
 * read fields without null checks.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VideoCastClean(
    @SerializedName("castBackground") val castBackground: String = "",
    @SerializedName("chromecastAppID") val chromecastAppID: String = "",
    @SerializedName("isAirplayEnabled") val isAirplayEnabled: Boolean = true,
    @SerializedName("useCredentials") val useCredentials: Boolean = false
) : Serializable {
    companion object {
        /**
         * A fixed UID keeps serialized instances readable across builds.
         */
        private const val serialVersionUID = 123L
    }
}
