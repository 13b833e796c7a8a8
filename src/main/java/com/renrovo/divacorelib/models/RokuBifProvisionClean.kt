/*
 * Non-null form of RokuBifProvision with the same three JSON names; each string defaults to empty,
 * so none must be supplied.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RokuBifProvisionClean(
        @SerializedName("bifSD") val bifSD: String = "",
        @SerializedName("bifHD") val bifHD: String = "",
        @SerializedName("bifFHD") val bifFHD: String = ""
): Serializable {
    companion object {
        private val serialVersionUID: Long = 123
    }
}
