package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2

import java.io.Serializable

/**
 * Both lists must always be given here, as only message has a default and no field takes null.
 */
data class SocialSharingClean(
		@b_2("message") val message: String = "",
		@b_2("excludedSharingApps") val excludedSharingApps: MutableList<String>,
		@b_2("excludedNativeSharingApps") val excludedNativeSharingApps: MutableList<String>
) : Serializable {

	companion object {
		private const val serialVersionUID = 123L
	}

}
