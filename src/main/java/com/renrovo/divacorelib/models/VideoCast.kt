/*
 * Holds cast settings read from JSON through Gson's SerializedName keys; every field is nullable,
 * so a JSON null is kept as null and callers must handle it.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VideoCast(
    @SerializedName("castBackground") val castBackground: String? = "",
    @SerializedName("chromecastAppID") val chromecastAppID: String? = "",
    @SerializedName("isAirplayEnabled") val isAirplayEnabled: Boolean? = true,
    @SerializedName("useCredentials") val useCredentials: Boolean? = false,

    ) : Serializable {
    companion object {
        private const val serialVersionUID = 123L
    }
}
