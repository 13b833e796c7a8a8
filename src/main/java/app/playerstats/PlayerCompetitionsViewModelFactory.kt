package app.playerstats

import androidx.lifecycle.K_2
import androidx.lifecycle.O_2

class PlayerCompetitionsViewModelFactory constructor(private val fragment: PlayerCompetitionsFragment) :
    O_2.b_2 {

    override fun <T : K_2> a(modelClass: Class<T>): T {
        // Ignores modelClass and always builds PlayerCompetitionsViewModel from the fragment's
        // arguments.
        return PlayerCompetitionsViewModel(fragment.player, fragment.teamId) as T
    }
}
