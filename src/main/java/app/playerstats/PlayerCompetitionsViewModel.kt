package app.playerstats

import app.cache.CacheStrategy
import app.cache.FetchPolicy
import app.cache.Pair2
import app.competitions.Team
import app.competitions.TeamApi
import org.koin.core.context.GlobalContext as AppGraph
import app.format.CompetitionIcons
import app.home.base.BaseViewModel
import app.teams.models.PlayerInfo
import app.ui.model.CompetitionUi
import app.ui.model.PlayerCompetitionsUi
import rf.c_2
import xf.k_2

class PlayerCompetitionsViewModel(player: PlayerInfo, private val teamId: String) :
    BaseViewModel<PlayerCompetitionsUi>() {
    /**
     * The Koin scope is resolved at construction, and the instance only on first use.
     */
    private val mapper by run {
        val scope = AppGraph.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID)
        lazy { scope.get(CompetitionIcons::class, null, null) }
    }
    private val repository by run {
        val scope = AppGraph.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID)
        lazy { scope.get(TeamApi::class, null, null) }
    }


    init {
        // Loading shows at once, and the first fetch starts from the constructor.
        contentState.showLoading()
        refresh(true)
    }

    override fun loadData(refresh: Boolean): c_2 {
        val tournaments = repository.loadSeason(teamId)
        val strategy = prepareRequest(CacheStrategy.fetch(tournaments, FetchPolicy.ONLY_API))
        val observer = k_2<Pair2>({ tournament ->
            val team = tournament.b as Team?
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
            // Any failure shows a generic error without a message.
            contentState.showError(null)
        })
        strategy.e(observer)
        return observer
    }
}
