/*
 * Builds a PlayerCompetitionsViewModel from the fragment's lazily read player and teamId, whatever
 * model class is requested.
 */
package app.playerstats

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PlayerCompetitionsViewModelFactory constructor(private val fragment: PlayerCompetitionsFragment) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PlayerCompetitionsViewModel(fragment.player, fragment.teamId) as T
    }
}
