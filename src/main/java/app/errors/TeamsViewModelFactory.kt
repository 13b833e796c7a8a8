/*
 * Creates a TeamsViewModel for the fragment's teamId whatever class is requested; the cast to T
 * holds only when TeamsViewModel is asked for.
 */
package app.errors

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jalleria.teams.TeamsFragment
import com.jalleria.teams.TeamsViewModel

class TeamsViewModelFactory(
    private val fragment: TeamsFragment
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return TeamsViewModel(fragment.teamId) as T
    }
}
