/*
 * Builds the standings container view model from the hosting fragment's team slug, ignoring the
 * requested class and casting the result unchecked.
 */
package standings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jalleria.standings.StandingsContainerFragment

class ContainerViewModelFactory(private val fragment: StandingsContainerFragment) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val teamSlug = fragment.teamSlug
        val stage = StandingsContainerViewModel(teamSlug)
        return stage as T
    }
}
