package calendarui

import app.match.Match
import app.match.MatchClickListener
import app.stats.StatsComponent
import tabs.MatchTabItem.MatchTabType

/**
 * A calendar cell's match click: the match centre on the match's comparison tab before kick-off, else on its live tab, for
 * the calendar's team (its feed id, the match centre's optaTeamId).
 */
class MatchItemClickHandler(private val teamId: String?, private val navigator: () -> StatsComponent) : MatchClickListener {
    override fun onMatchClick(match: Match) =
        navigator().openPeltaVio(match.matchSlug ?: match.id, teamId, if (match.isPreMatch) MatchTabType.COMPARISON else MatchTabType.LIVE, match.isLive)
}
