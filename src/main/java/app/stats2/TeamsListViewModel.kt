package app.stats2

import app.banner.Banner
import app.core.ScopeProvider
import org.koin.core.context.GlobalContext as AppGraph
import app.dispatch3.DispatchingObserver
import app.home.base.BaseViewModel
import app.navigation.PlayerDetailsPresenter
import app.players.PlayerInfo
import app.liveevent.SingleLiveEvent
import app.list.ListItem
import com.jalleria.teams.TeamsTabType
import com.jalleria.teams.TeamsViewModel

class TeamsListViewModel(
        private val teamsRepository: TeamsViewModel,
        private val tabType: TeamsTabType,
        private val teamsNavigator: PlayerDetailsPresenter,
        private val teamName: String
) : BaseViewModel<List<ListItem<*>>>(),
        PlayerClickListener {

    // The scope is taken at construction time, the instance is resolved on first use
    private val coroutineScope: ScopeProvider by AppGraph.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID).let { scope ->
        lazy { scope.get(ScopeProvider::class, null, null) as ScopeProvider }
    }
    val linkEvents = SingleLiveEvent<String>()
    val urlEvents = SingleLiveEvent<String>()

    private val listener = DispatchingObserver(this, 8)

    init {
        // Loading stays visible until teamsRepository's uiState delivers through the listener.
        screenState.showLoading()

        // observeForever has no lifecycle owner. The observer must be removed in onCleared, or
        // teamsRepository keeps this view model reachable.
        teamsRepository.uiState.observeForever(listener)
    }

    /**
     * This screen has no banner content.
     */
    override fun createContent(refresh: Boolean): Banner? = null

    override fun onPlayerClick(playerInfo: PlayerInfo) = Unit

    override fun emitLink(link: String) {
        linkEvents.value = link
    }

    override fun openTeam(url: String, optaId: String, teamId: String) {
        // teamName comes from the fragment arguments and is passed with every details request.
        teamsNavigator.openDetails(url, optaId, teamId, teamName)
    }

    override fun emitUrl(link: String) {
        urlEvents.value = link
    }

    override fun onCleared() {
        teamsRepository.uiState.removeObserver(listener)
        super.onCleared()
    }
}
