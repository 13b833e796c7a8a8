/*
 * Non-null form of MelmeTix with the same JSON names and defaults, so values built in Kotlin are
 * empty strings or false rather than null.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MelmeTixClean(
		@SerializedName("clientId")
		val clientId: String = "",
		@SerializedName("influencerChatButtonColor")
		val influencerChatButtonColor: String = "",
		@SerializedName("widgetThemeUrl")
		val widgetThemeUrl: String = "",
		@SerializedName("chatEnabled")
        val chatEnabled: Boolean = false
) : Serializable {
	companion object {
		private const val serialVersionUID: Long = 123
	}
}
