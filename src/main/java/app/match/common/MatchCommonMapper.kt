package app.match.common

import app.matches.entities.MatchState
import app.model5.MatchStatus
import app.model5.TeamScore
import app.score.Score

/** The feed's match status and scores as the app's match model names them. */
class MatchCommonMapper {
    fun getMatchState(status: MatchStatus?): MatchState = when (status) {
        MatchStatus.FIXTURE -> MatchState.PRE_MATCH
        MatchStatus.LIVE -> MatchState.LIVE
        MatchStatus.PLAYED -> MatchState.FINISHED
        MatchStatus.POSTPONED, MatchStatus.CANCELLED, MatchStatus.SUSPENDED -> MatchState.POSTPONED
        MatchStatus.AWARDED -> MatchState.AWARDED
        null -> MatchState.UNKNOWN
    }

    fun mapScore(score: TeamScore?): Score? = score?.let { Score(it.home, it.away) }
}
