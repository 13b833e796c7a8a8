/*
 * Player stats read by Gson, looked up by stat name.
 */
package app.player

import com.google.gson.annotations.SerializedName

class PlayerStats {

	@SerializedName("id")
	val id: String? = null

	@SerializedName("stat")
	private val stats: List<StatEntry>? = null

	/**
	 * The first entry with that name wins; a missing list, entry or value gives 0.
	 */
	fun getStatInt(statName: String) =
			stats?.firstOrNull { it.name == statName }?.intValue ?: 0

	/**
	 * Same lookup, but the default is the text "0".
	 */
	fun getStatString(statName: String) =
			stats?.firstOrNull { it.name == statName }?.stringValue ?: "0"
}
