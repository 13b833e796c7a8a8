/*
 * Gson-mapped, Java-serializable share settings: a message and two lists of apps to exclude, all
 * nullable.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SocialSharing(
        @SerializedName("message") val message: String? = "",
        @SerializedName("excludedSharingApps") val excludedSharingApps: MutableList<String>? = null,
        @SerializedName("excludedNativeSharingApps") val excludedNativeSharingApps: MutableList<String>? = null
): Serializable {

    companion object {
        /**
         * Fixed stream version; without it, Java computes one from the class shape.
         */
        private const val serialVersionUID = 123L
    }

}
