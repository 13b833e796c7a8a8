/*
 * Holds a client id, a button colour, a theme URL and a chat flag from JSON; defaults are empty
 * strings and false, but the nullable types still accept null.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MelmeTix(
	@SerializedName("clientId")
	val clientId: String? = "",
	@SerializedName("influencerChatButtonColor")
	val influencerChatButtonColor: String? = "",
	@SerializedName("widgetThemeUrl")
	val widgetThemeUrl: String? = "",
	@SerializedName("chatEnabled")
	val chatEnabled: Boolean? = false
) : Serializable  {
	companion object {
		private const val serialVersionUID: Long = 123
	}
}
