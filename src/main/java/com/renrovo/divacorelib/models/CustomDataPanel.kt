/*
 * Describes a data panel by feed URL, menu and id strings plus a polling interval, all nullable,
 * read by Gson from matching JSON keys.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

data class CustomDataPanel(
	@SerializedName("feedUrl")
	val feedUrl: String? = "",
	@SerializedName("menu")
	val menu: String? = "",
	@SerializedName("id")
	val id: String? = "",
	@SerializedName("pollingInterval")
	val pollingInterval: BigDecimal? = null,
) : Serializable {
	companion object {
		private const val serialVersionUID = 123L
	}
}
