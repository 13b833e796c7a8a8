package app.player

import com.google.gson.annotations.SerializedName

/** The config's active teams: team key to "site, canonical id, competition keys…". */
class PlaybackValues(val structure: Map<String, String>? = null)

/** The config's active competitions: key to "vocabulary key, name, cup_true|cup_false". */
class SeasonValues(val seasons: Map<String, String>? = null)

/** The sports feed's season stats of a team: one entry a player. */
class SeasonStatsResponse(@SerializedName("player") val stats: List<PlayerStats>? = null)

/** One named stat of a player; the feed sends every value as text. */
class StatEntry(val name: String? = null, val value: String? = null) {
    val intValue: Int? get() = value?.toIntOrNull()
    val stringValue: String? get() = value
}
