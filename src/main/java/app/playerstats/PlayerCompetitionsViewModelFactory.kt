package app.playerstats

import androidx.lifecycle.ViewModel as K_2
import androidx.lifecycle.ViewModelProvider as O_2

class PlayerCompetitionsViewModelFactory constructor(private val fragment: PlayerCompetitionsFragment) :
    O_2.Factory {

    override fun <T : K_2> create(modelClass: Class<T>): T {
        // Ignores modelClass and always builds PlayerCompetitionsViewModel from the fragment's
        // arguments.
        return PlayerCompetitionsViewModel(fragment.player, fragment.teamId) as T
    }
}
