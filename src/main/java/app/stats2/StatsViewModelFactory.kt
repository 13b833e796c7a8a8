/*
 * Builds the StatsPresenter for a StatsListFragment from the fragment's arguments and its shared
 * LoadStatsViewModel. It also wires in a navigator from Koin, linked to the flow of the enclosing
 * nav host.
 */
package app.stats2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import helpers.ArgsHelper as HostLookup
import app.navigation.PlayerDetailsPresenter
import app.navigation4.BaseContentView as BaseNavigator
import app.navigation4.FlowViewModel
import com.google.android.gms.internal.pal.NavHostLookup
import org.koin.android.ext.android.getKoin

class StatsViewModelFactory(
        private val fragment: StatsListFragment
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val tabType = fragment.statsSettings
        val teamType = fragment.teamType
        val seasonId = fragment.seasonId
        val viewModel = fragment.viewModelLazy
        val hostFragment = NavHostLookup.navHostFragment(fragment)
        val navigator = fragment.getKoin().get(PlayerDetailsPresenter::class, null, null) as BaseNavigator
        // The navigator is attached to the FlowViewModel found from the nav host fragment before
        // the presenter receives it.
        navigator.attach(HostLookup.find(hostFragment, FlowViewModel::class.java) as FlowViewModel)
        // modelClass is ignored, so a StatsPresenter is always returned. The unchecked cast only
        // fails where a caller uses the result as another type.
        @Suppress("UNCHECKED_CAST")
        return StatsPresenter(
                tab = tabType,
                team = teamType,
                seasonId = seasonId,
                loadStatsViewModel = viewModel,
                teamsNavigator = navigator as PlayerDetailsPresenter
        ) as T
    }
}
