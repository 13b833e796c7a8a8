/*
 * Holds one contestant's lineup as parsed by Gson from the annotated JSON keys, exposing the
 * contestant id, the player list and a lookup of a team stat by type.
 */
package app.model5

import com.google.gson.annotations.SerializedName

class Lineup {
    @SerializedName("contestantId")
    private var contestantId: String? = null
    @SerializedName("formationUsed")
    private var formationUsed: String? = null
    @SerializedName("player")
    private var players: List<PlayerInfo>? = null
    @SerializedName("teamOfficial")
    private var teamOfficials: List<Any>? = null
    @SerializedName("stat")
    private var stats: List<ScoreEntry>? = null

    /**
     * Returns the first stat whose type text equals type.getTextType(), or null when no stats were
     * parsed or none match.
     */
    fun getStat(type: StatType): ScoreEntry? =
        stats?.firstOrNull { it.getType() == type.getTextType() }

    fun getContestantId(): String? = contestantId

    fun getPlayers(): List<PlayerInfo>? = players
}
