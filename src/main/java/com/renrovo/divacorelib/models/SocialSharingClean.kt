/*
 * Non-null form of the share settings: both exclusion lists must be supplied, and the message
 * defaults to an empty string.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SocialSharingClean(
		@SerializedName("message") val message: String = "",
		@SerializedName("excludedSharingApps") val excludedSharingApps: MutableList<String>,
		@SerializedName("excludedNativeSharingApps") val excludedNativeSharingApps: MutableList<String>
) : Serializable {

	companion object {
		private const val serialVersionUID = 123L
	}

}
