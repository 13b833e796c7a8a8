package app.matches

import app.category.MatchWithTicketEntity
import app.competitions.Team
import app.matches.entities.MatchState
import soccer.matches.MatchesResponse
import com.google.android.gms.internal.pal.MatchStatusChecks
import com.google.android.gms.internal.pal.DateHelpers
import java.util.concurrent.TimeUnit

class SelectForceMatches(
    private val repository: SoccerDependencies,
    private val selectedTeam: Team,
    private val forceInfo: ForceInfo,
) : (MatchesResponse) -> Triple<HeaderMatches, MatchesResponse, List<MatchWithTicketEntity>> {
    override fun invoke(response: MatchesResponse): Triple<HeaderMatches, MatchesResponse, List<MatchWithTicketEntity>> {
        val matches = response.calendarMatches
        val teamId = selectedTeam.teamId
        val interactor = repository.configureCalendarInteractor
        val slug = interactor.slug
        val forceTeamId = DateHelpers.orDefault(forceInfo.teamId, slug)
        // Forced matches only apply to the team they were forced for
        val currentId = if (teamId == forceTeamId) forceInfo.nextMatch else null
        val previousId = if (teamId == forceTeamId) forceInfo.previousMatch else null
        var currentMatch: MatchWithTicketEntity? = null
        // A forced id that is missing from the response falls through to automatic selection.
        if (currentId != null && currentId.isNotEmpty()) {
            currentMatch = matches.firstOrNull { it.id == currentId }
        }
        if (currentMatch == null) {
            // Latest live match, or latest finished one still inside the time window
            var candidate: MatchWithTicketEntity? = null
            // Scanning from the end makes the latest live match win. A match passing MatchStatusChecks.hasKickedOff counts
            // only while its date plus windowHours is still after now.
            for (i in matches.indices.reversed()) {
                val m = matches[i]
                if (m.match.state == MatchState.LIVE) {
                    candidate = m
                    break
                }
                if (MatchStatusChecks.hasKickedOff(m.match)) {
                    val time = m.match.date.time
                    val window = interactor.windowHours
                    // With windowHours 24, a match at time T stays eligible until T + 86,400,000
                    // ms.
                    val nowOffset = TimeUnit.HOURS.toMillis(window) + time
                    val now = interactor.exactTime.now()
                    if (nowOffset > now) {
                        candidate = m
                        break
                    }
                }
            }
            currentMatch = candidate
            // This is the earliest PRE_MATCH entry, and it is used only when there is no live or
            // in-window candidate.
            val preMatch = matches.firstOrNull { it.match.state == MatchState.PRE_MATCH }
            if (currentMatch == null) {
                if (preMatch == null) {
                    // Takes the last match passing MatchStatusChecks.hasKickedOff, else the first match; first() throws on
                    // an empty list.
                    currentMatch = matches.reversed().firstOrNull { MatchStatusChecks.hasKickedOff(it.match) } ?: matches.first()
                } else {
                    currentMatch = preMatch
                }
            }
        }
        val current: MatchWithTicketEntity = currentMatch
        var previousMatch: MatchWithTicketEntity? = null
        if (previousId != null && previousId.isNotEmpty()) {
            // A forced previous match must differ from current and pass MatchStatusChecks.hasKickedOff.
            previousMatch = matches.firstOrNull { it.id == previousId && it.id != current.id && MatchStatusChecks.hasKickedOff(it.match) }
        }
        if (previousMatch == null) {
            // Keeps the last FINISHED match in list order, skipping any with the current match's
            // match id.
            for (m in matches) {
                if (m.match.id == current.match.id) continue
                if (m.match.state == MatchState.FINISHED) {
                    previousMatch = m
                }
            }
        }
        val header = HeaderMatches(current, previousMatch)
        return Triple(header, response, matches)
    }
}
