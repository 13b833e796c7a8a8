/*
 * Builds a PlayerDetailsViewModel for a PlayerDetailsFragment. It resolves a presenter from Koin
 * and attaches it to the FlowViewModel found through the nav host fragment. The fragment's url and
 * id arguments are passed in as matchId and competitionId.
 */
package app.playerdetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.navigation4.FlowViewModel
import app.navigation.PlayerDetailsPresenter
import helpers.ArgsHelper as FragmentViewModels
import com.google.android.gms.internal.pal.NavHostLookup
import com.jalleria.teams.details.PlayerDetailsFragment
import org.koin.android.ext.android.getKoin

class PlayerDetailsViewModelFactory(val fragment: PlayerDetailsFragment) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val parentFragment = NavHostLookup.navHostFragment(fragment)
        val presenter = fragment.getKoin().get(PlayerDetailsPresenter::class, null, null) as PlayerDetailsPresenter
        val parentViewModel: FlowViewModel =
            FragmentViewModels.find(parentFragment, FlowViewModel::class.java)
        presenter.attachFlowViewModel(parentViewModel)
        // Missing arguments become empty strings; modelClass is not checked, so the result is
        // always a PlayerDetailsViewModel cast to T.
        return PlayerDetailsViewModel(
            presenter,
            fragment.urlArgument.value ?: "",
            fragment.idArgument.value ?: ""
        ) as T
    }
}
