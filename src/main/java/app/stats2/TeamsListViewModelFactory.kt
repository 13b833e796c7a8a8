/*
 * Creates the TeamsListViewModel for a TeamsListFragment. It combines the TeamsViewModel owned by
 * the parent fragment, the fragment's tab and team arguments, and a navigator from Koin attached
 * to the nav host's FlowViewModel.
 */
package app.stats2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import helpers.ArgsHelper as HostLookup
import app.navigation.PlayerDetailsPresenter
import app.navigation4.BaseContentView as BaseNavigator
import app.navigation4.FlowViewModel
import com.google.android.gms.internal.pal.NavHostLookup
import com.jalleria.teams.TeamsViewModel
import org.koin.android.ext.android.getKoin

class TeamsListViewModelFactory(
    private val fragment: TeamsListFragment
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Scoping TeamsViewModel to the parent fragment lets every teams tab under that parent
        // observe the same squad data.
        val teamsViewModel = ViewModelProvider(fragment.requireParentFragment())
            .get(TeamsViewModel::class.java)
        val tabType = fragment.tabType
        val hostFragment = NavHostLookup.navHostFragment(fragment)
        val navigator = fragment.getKoin().get(PlayerDetailsPresenter::class, null, null) as BaseNavigator
        navigator.attach(HostLookup.find(hostFragment, FlowViewModel::class.java) as FlowViewModel)
        val teamsNavigator = navigator as PlayerDetailsPresenter
        val teamName = fragment.teamName
        // modelClass is not checked, so a TeamsListViewModel is returned for any requested class.
        @Suppress("UNCHECKED_CAST")
        return TeamsListViewModel(
            teamsViewModel,
            tabType = tabType,
            teamsNavigator = teamsNavigator,
            teamName = teamName
        ) as T
    }
}
