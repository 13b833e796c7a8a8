package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

/**
 * Non-null counterpart of RokuBifProvision; omitted fields become empty strings, never null.
 */
data class RokuBifProvisionClean(
        @b_2("bifSD") val bifSD: String = "",
        @b_2("bifHD") val bifHD: String = "",
        @b_2("bifFHD") val bifFHD: String = ""
): Serializable {
    companion object {
        private val serialVersionUID: Long = 123
    }
}
