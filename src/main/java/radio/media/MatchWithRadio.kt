package radio.media

import app.matches.entities.Match
import app.matches.entities.MatchState

/** What the now-playing notification shows of the match whose radio plays: teams and score, then the minute or competition. */
data class MatchWithRadio(val title: String, val subtitle: String)

fun Match.toMatchWithRadio(): MatchWithRadio {
    val score = matchInfo.score?.let { "${it.home} - ${it.away}" } ?: "-"
    val subtitle = if (matchStatus == MatchState.LIVE) "${matchTime.title}'" else matchInfo.competition?.name.orEmpty()
    return MatchWithRadio("${homeTeam.name.orEmpty()} $score ${awayTeam.name.orEmpty()}", subtitle)
}
