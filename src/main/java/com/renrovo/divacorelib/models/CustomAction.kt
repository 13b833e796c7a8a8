/*
 * Pairs an action id with an icon string; both are nullable, default to empty, and are read by
 * Gson or passed by Java serialization.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CustomAction(
	@SerializedName("actionId")
	val actionId: String? = "",
	@SerializedName("icon")
	val icon: String? = "",
) : Serializable {
	companion object {
		private const val serialVersionUID = 123L
	}
}
