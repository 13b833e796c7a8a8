/*
 * Carries highlight settings read from JSON: filter lists for short, medium, long and live, plus a
 * default event duration and durations keyed by string; each field is null unless supplied.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

data class Highlights(
	@SerializedName("shortFilter")
	val shortFilter: List<String>? = null,
	@SerializedName("mediumFilter")
	val mediumFilter: List<String>? = null,
	@SerializedName("longFilter")
	val longFilter: List<String>? = null,
	@SerializedName("liveFilter")
	val liveFilter: List<String>? = null,
	@SerializedName("defaultEventDuration")
	val defaultEventDuration: BigDecimal? = null,
    @SerializedName("customEventDuration")
    val customEventDuration: Map<String, BigDecimal>? = null

) : Serializable {
	companion object {
		/**
		 * Set to 123 in Highlights, HighlightsClean, MelmeTix and MelmeTixClean alike.
		 */
		private const val serialVersionUID: Long = 123
	}
}
