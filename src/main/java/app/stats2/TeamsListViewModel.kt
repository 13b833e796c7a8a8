/*
 * Holds the squad list for one teams tab and receives its rows from the shared TeamsViewModel's
 * squadStats instead of loading them itself. Row clicks arrive through PlayerClickListener. Shop
 * and Instagram links are posted to linkEvents and urlEvents for the fragment, and openTeam
 * forwards to the details navigator with this tab's team name.
 */
package app.stats2

import io.reactivex.disposables.Disposable
import org.koin.core.component.inject
import translation.model.Vocabulary
import app.dispatch3.DispatchingObserver
import app.home.base.BaseViewModel
import app.navigation.PlayerDetailsPresenter
import app.teams.models.PlayerInfo
import app.liveevent.SingleLiveEvent
import app.list.ListItem
import com.jalleria.teams.TeamsTabType
import com.jalleria.teams.TeamsViewModel

class TeamsListViewModel(
        private val teamsRepository: TeamsViewModel,
        val tabType: TeamsTabType,
        private val teamsNavigator: PlayerDetailsPresenter,
        private val teamName: String
) : BaseViewModel<List<ListItem<*>>>(),
        PlayerClickListener {

    // Resolved on first use (the squad rows' shop and social descriptions)
    val vocabulary: Vocabulary by inject()
    val linkEvents = SingleLiveEvent<String>()
    val urlEvents = SingleLiveEvent<String>()

    private val listener = DispatchingObserver(this, 8)

    init {
        // Loading stays visible until teamsRepository's squad delivers through the listener.
        contentState.showLoading()

        // observeForever has no lifecycle owner, so this observer stays registered until onCleared
        // removes it.
        teamsRepository.squadStats.observeForever(listener)
    }

    /**
     * Returns no disposable because no request is made here; data only arrives through the
     * squadStats observer.
     */
    override fun load(refresh: Boolean): Disposable? = null

    override fun onPlayer(player: PlayerInfo) = Unit

    override fun onShop(link: String) {
        linkEvents.value = link
    }

    fun openTeam(url: String, optaId: String, teamId: String) {
        teamsNavigator.openDetails(url, optaId, teamId, teamName)
    }

    override fun onInstagram(link: String) {
        urlEvents.value = link
    }

    override fun onCleared() {
        teamsRepository.squadStats.removeObserver(listener)
        super.onCleared()
    }
}
