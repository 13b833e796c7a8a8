/*
 * Ignores modelClass and always returns a new TeamSelectionViewModel, cast unchecked to the
 * requested type.
 */
package app.scroll.rx

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return TeamSelectionViewModel() as T
    }
}
