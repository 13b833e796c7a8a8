/*
 * Loads the team's season using the network-only fetch policy and turns its competitions into UI
 * items, each paired with an icon from CompetitionIcons. Loading starts in the constructor. The
 * result, an empty result or an error is published through contentState.
 */
package app.playerstats

import app.network.FetchPolicy
import app.network.withPolicy
import app.competitions.Team
import app.competitions.TeamApi
import org.koin.core.context.GlobalContext
import app.format.CompetitionIcons
import app.home.base.BaseViewModel
import app.teams.models.PlayerInfo
import app.ui.model.CompetitionUi
import app.ui.model.PlayerCompetitionsUi
import io.reactivex.disposables.Disposable

class PlayerCompetitionsViewModel(player: PlayerInfo, private val teamId: String) :
    BaseViewModel<PlayerCompetitionsUi?>() {
    /**
     * The Koin root scope is looked up at construction, but each instance is fetched lazily on
     * first use.
     */
    private val mapper by run {
        val scope = GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID)
        lazy { scope.get(CompetitionIcons::class, null, null) }
    }
    private val repository by run {
        val scope = GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID)
        lazy { scope.get(TeamApi::class, null, null) }
    }


    /**
     * Shows the loading state before the first request, so the screen is not blank while the
     * season loads.
     */
    init {
        contentState.showLoading()
        refresh(true)
    }

    override fun load(refresh: Boolean): Disposable {
        val tournaments = repository.loadSeason(teamId)
        val strategy = prepareRequest(tournaments.withPolicy(FetchPolicy.ONLY_API))
        val observer = strategy.subscribe({ tournament ->
            val team = tournament.data as Team?
            val nestedUi = if (team != null) {
                val competitions = team.competitions.map { it2 ->
                    val icon = mapper.getCompetitionIcon(it2)
                    CompetitionUi(icon, false, it2)
                }
                PlayerCompetitionsUi(team.teamId, competitions)
            } else {
                null
            }
            contentState.showContent(nestedUi)
        }, {
            // Any error shows the error state with no message.
            contentState.showError(null)
        })
        return observer
    }
}
