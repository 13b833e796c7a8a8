/*
 * Builds the biography ViewModel from the player stored in the fragment's arguments under
 * "player".
 */
package app.player2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.teams.models.PlayerInfo

class PlayerViewModelFactory(val fragment: PlayerBiographyFragment) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T: ViewModel> create(modelClass: Class<T>): T {
        // requireArguments throws when the fragment has no arguments, and the cast fails when the
        // key is absent or holds another type.
        val player = fragment.requireArguments().getSerializable("player") as PlayerInfo
        // modelClass is not consulted; the result is always a PlayerBiographyViewModel cast to T.
        return PlayerBiographyViewModel(player) as T
    }

}
