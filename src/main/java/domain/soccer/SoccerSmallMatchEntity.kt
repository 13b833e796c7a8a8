/*
 * Holds a serializable summary of one match with its score and an optional competition. equals and
 * hashCode both use all six properties, so equal objects always hash alike.
 */
package domain.soccer

import java.io.Serializable
import java.util.Date
import app.score.Score
import app.matches.entities.Competition
import app.matches.entities.Team

data class SoccerSmallMatchEntity(
    val matchId: String,
    val homeTeam: Team,
    val awayTeam: Team,
    val date: Date,
    val score: Score,
    val competition: Competition?
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The is check also rejects null.
        if (other !is SoccerSmallMatchEntity) return false
        if (matchId != other.matchId) return false
        if (homeTeam != other.homeTeam) return false
        if (awayTeam != other.awayTeam) return false
        if (date != other.date) return false
        if (score != other.score) return false
        if (competition != other.competition) return false
        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies the running value by 31 and adds the next hash. With two fields
        // hashing to 1 and 2, the result is 31 * 1 + 2 = 33.
        var result = matchId.hashCode()
        result = 31 * result + homeTeam.hashCode()
        result = 31 * result + awayTeam.hashCode()
        result = 31 * result + date.hashCode()
        result = 31 * result + score.hashCode()
        // A null competition contributes 0.
        result = 31 * result + (competition?.hashCode() ?: 0)
        return result
    }

}
