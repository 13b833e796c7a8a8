package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

/**
 * Defaults are empty strings, but each field may still hold null.
 */
data class RokuBifProvision(
        @b_2("bifSD") val bifSD: String? = "",
        @b_2("bifHD") val bifHD: String? = "",
        @b_2("bifFHD") val bifFHD: String? = ""
): Serializable {
    companion object {
        private val serialVersionUID: Long = 123
    }
}
