/*
 * Ignores modelClass and always builds PeltaVioViewModel, resolving the parent-scoped
 * MatchDetailViewModel at that moment.
 */
package app.selvino

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PeltaVioViewModelFactory(private val fragment: PeltaVioFragment2) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T = (PeltaVioViewModel(fragment.peltaVioViewModel.value) as T)
}
