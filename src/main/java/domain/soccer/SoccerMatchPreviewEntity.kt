/*
 * Holds a serializable preview of one soccer match: teams, date, competition, round, venue, each
 * team's form, previous-result stats for the current competition and for all competitions, and
 * lists of earlier matches. equals and hashCode are hand-written over the same eleven properties,
 * so objects that compare equal also hash alike. The generated copy, componentN and toString still
 * cover all thirteen properties.
 */
package domain.soccer

import java.io.Serializable
import java.util.Date
import app.matches.entities.Competition
import app.matches.entities.Manager
import app.matches.entities.Team
import app.matches.entities.Venue

data class SoccerMatchPreviewEntity(
    val id: String,
    val homeTeam: Team,
    val awayTeam: Team,
    val date: Date,
    val competition: Competition,
    val round: Manager,
    val venue: Venue,
    val homeTeamForm: List<FormResult>,
    val awayTeamForm: List<FormResult>,
    val currentCompetitionPreviousResult: SoccerTeamPreviousResultStatsEntity?,
    val allCompetitionsPreviousResult: SoccerTeamPreviousResultStatsEntity?,
    val currentCompetitionPreviousMatches: List<SoccerSmallMatchEntity>,
    val anyCompetitionPreviousMatches: List<SoccerSmallMatchEntity>
) : Serializable {

    // The previous-match lists take no part in equality.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other gives a null javaClass here, so this returns false.
        if (javaClass != other?.javaClass) return false
        other as SoccerMatchPreviewEntity
        if (id != other.id) return false
        if (homeTeam != other.homeTeam) return false
        if (awayTeam != other.awayTeam) return false
        if (date != other.date) return false
        if (competition != other.competition) return false
        if (round != other.round) return false
        if (venue != other.venue) return false
        // List equality is element by element and depends on order, so the same results in a
        // different order are unequal.
        if (homeTeamForm != other.homeTeamForm) return false
        if (awayTeamForm != other.awayTeamForm) return false
        // Two null stats compare equal.
        if (currentCompetitionPreviousResult != other.currentCompetitionPreviousResult) return false
        if (allCompetitionsPreviousResult != other.allCompetitionsPreviousResult) return false
        return true
    }

    override fun hashCode(): Int {
        // Objects.hash maps null elements to 0, so the nullable stats need no special handling.
        return java.util.Objects.hash(id, homeTeam, awayTeam, date, competition, round, venue, homeTeamForm, awayTeamForm, currentCompetitionPreviousResult, allCompetitionsPreviousResult)
    }

}
