/*
 * Holds one player's lineup entry as parsed by Gson: names, shirt number, position strings and
 * per-player stats, where ScoreEntry is imported under the alias Stat. The position strings are
 * mapped onto the PlayerPosition enum, and stats are read back as integers by type name.
 */
package app.model5

import com.google.gson.annotations.SerializedName
import app.model5.ScoreEntry as Stat

class PlayerInfo {
    @SerializedName("playerId")
    private var playerId: String? = null
    @SerializedName("firstName")
    private var firstName: String? = null
    @SerializedName("lastName")
    private var lastName: String? = null
    @SerializedName("matchName")
    private var matchName: String? = null
    @SerializedName("shirtNumber")
    private var shirtNumber: Int? = null
    @SerializedName("position")
    private var position: String? = null
    @SerializedName("subPosition")
    private var subPosition: String? = null
    @SerializedName("formationPlace")
    private var formationPlace: String? = null
    @SerializedName("positionSide")
    private var positionSide: String? = null
    @SerializedName("stat")
    private var stats: List<Stat>? = null

    fun getFirstName(): String? = firstName

    fun getFormationPlace(): String? = formationPlace

    fun getLastName(): String? = lastName

    fun getMatchName(): String? = matchName

    fun getPlayerId(): String? = playerId

    // Matches on the sub-position when present, otherwise on the position.
    fun resolvePosition(): PlayerPosition? {
        // Returns the first enum constant, in declaration order, whose getTextPositions() contains
        // the text. It returns null when none match, and also when any exception is thrown, which
        // is printed rather than rethrown.
        return try {
            // A non-null subPosition is used even if it matches nothing; the method then returns
            // null without trying position.
            if (subPosition != null) {
                PlayerPosition.values().firstOrNull { playerPosition ->
                    playerPosition.getTextPositions().any { it == subPosition }
                }
            } else {
                PlayerPosition.values().firstOrNull { playerPosition ->
                    playerPosition.getTextPositions().any { it == position }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    }

    fun getShirtNumber(): Int? = shirtNumber

    /**
     * Looks up the first stat with that type and parses its value. A missing list, no matching
     * type, a null value or non-integer text all give 0, e.g. "3" gives 3 and "3.5" gives 0.
     */
    fun getStatValue(statType: String): Int {
        return stats?.firstOrNull { it.getType() == statType }?.getValue()?.toIntOrNull() ?: 0
    }
}
