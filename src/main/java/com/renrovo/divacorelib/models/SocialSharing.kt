package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2

import java.io.Serializable

/**
 * Every field may be null; the exclusion lists default to null and message to an empty string.
 */
data class SocialSharing(
        @b_2("message") val message: String? = "",
        @b_2("excludedSharingApps") val excludedSharingApps: MutableList<String>? = null,
        @b_2("excludedNativeSharingApps") val excludedNativeSharingApps: MutableList<String>? = null
): Serializable {

    companion object {
        private const val serialVersionUID = 123L
    }

}
