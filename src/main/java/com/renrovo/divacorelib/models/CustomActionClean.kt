/*
 * Holds the same JSON keys as CustomAction, but both fields are non-null and default to an empty
 * string.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CustomActionClean(
	@SerializedName("actionId")
	val actionId: String = "",
	@SerializedName("icon")
	val icon: String = "",
) : Serializable {
	companion object {
		private const val serialVersionUID = 123L
	}
}
