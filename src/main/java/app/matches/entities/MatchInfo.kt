/*
 * Serializable bundle of a match's round, venue, competition, series, score and penalty score, in
 * which only the round is required. It is compared field by field. Its companion builds copies
 * that replace venue, competition and score while keeping round, series and penalty score.
 */
package app.matches.entities

import app.score.Score
import java.io.Serializable

class MatchInfo(
    val round: Manager,
    val venue: Venue?,
    val competition: Competition?,
    val series: TeamRef?,
    val score: Score?,
    val penaltyScore: Score?
) : Serializable {

    companion object {
        /**
         * competition has no default and must always be supplied, even to keep it unchanged. venue
         * and score default to the source's values, so passing null explicitly clears them rather
         * than keeping the old value.
         */
        fun copyWithVenueAndScore(
            matchInfo: MatchInfo,
            venue: Venue? = matchInfo.venue,
            competition: Competition?,
            score: Score? = matchInfo.score
        ): MatchInfo {
            return MatchInfo(
                matchInfo.round,
                venue,
                competition,
                matchInfo.series,
                score,
                matchInfo.penaltyScore
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MatchInfo) return false
        if (round != other.round) return false
        if (venue != other.venue) return false
        if (competition != other.competition) return false
        if (series != other.series) return false
        if (score != other.score) return false
        if (penaltyScore != other.penaltyScore) return false
        return true
    }

    override fun hashCode(): Int {
        var result = round.hashCode()
        result = 31 * result + (venue?.hashCode() ?: 0)
        result = 31 * result + (competition?.hashCode() ?: 0)
        result = 31 * result + (series?.hashCode() ?: 0)
        result = 31 * result + (score?.hashCode() ?: 0)
        result = 31 * result + (penaltyScore?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SoccerMatchInfoEntity(round=$round, venue=$venue, competition=$competition, series=$series, " +
                "score=$score, penaltyScore=$penaltyScore)"
    }
}
