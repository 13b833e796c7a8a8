package app.match.mapping

import app.matches.entities.Team
import app.model5.MatchInfo

/** A feed contestant as the app's Team; null without an id. */
fun MatchInfo.Contestant?.toTeam(): Team? =
    this?.getId()?.let { Team(it, null, getName(), getShortName(), getCode()) }

class TeamMapper {
    fun map(contestant: MatchInfo.Contestant?): Team? = contestant.toTeam()
}
