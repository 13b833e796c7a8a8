/*
 * Holds a team's matches grouped by competition plus the flat calendar list. At construction it
 * derives a per-competition view that keeps only matches that have kicked off, sorted with
 * BadgeIcon.
 */
package soccer.matches

import app.category.MatchWithTicketEntity
import app.competitions.Competition
import com.google.android.gms.internal.pal.MatchStatusChecks

class MatchesResponse(
    val allMatchesByCompetition: Map<Competition, List<MatchWithTicketEntity>>,
    val calendarMatches: List<MatchWithTicketEntity>,
) {
    // Filtered and sorted copy of allMatchesByCompetition
    val visibleMatchesByCompetition: LinkedHashMap<Competition, List<MatchWithTicketEntity>> =
        allMatchesByCompetition.mapValuesTo(LinkedHashMap()) { (_, matches) ->
            matches.filter { MatchStatusChecks.hasKickedOff(it.match) }.sortedWith(
                BadgeIcon()
            )
        }

    /**
     * Equality, hash and text use only the two constructor values; the derived map follows from
     * them, so it is left out.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MatchesResponse) return false
        if (allMatchesByCompetition != other.allMatchesByCompetition) return false
        if (calendarMatches != other.calendarMatches) return false
        return true
    }

    /**
     * Uses the same two fields as equals, combined with the multiplier 31, so equal responses hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = allMatchesByCompetition.hashCode()
        result = 31 * result + calendarMatches.hashCode()
        return result
    }

    override fun toString(): String {
        return "MatchesResponse(allMatchesByCompetition=$allMatchesByCompetition, calendarMatches=$calendarMatches)"
    }
}
