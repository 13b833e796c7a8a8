/*
 * Mirrors Highlights with the same JSON names but declares every field non-null, so readers need
 * no null checks on values built in Kotlin.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

/**
 * No defaults here, so a direct Kotlin construction must supply all six values.
 */
data class HighlightsClean(
	@SerializedName("shortFilter")
	val shortFilter: List<String>,
	@SerializedName("mediumFilter")
	val mediumFilter: List<String>,
	@SerializedName("longFilter")
	val longFilter: List<String>,
	@SerializedName("liveFilter")
	val liveFilter: List<String>,
	@SerializedName("defaultEventDuration")
	val defaultEventDuration: BigDecimal,
    @SerializedName("customEventDuration")
    val customEventDuration: Map<String, BigDecimal>
) : Serializable {
	companion object {
		private const val serialVersionUID: Long = 123
	}
}
