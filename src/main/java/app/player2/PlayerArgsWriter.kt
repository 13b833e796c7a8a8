/*
 * Writes the player into a Bundle under the key that PlayerViewModelFactory reads it back from.
 */
package app.player2

import android.os.Bundle
import app.teams.models.PlayerInfo

class PlayerArgsWriter(val player: PlayerInfo) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putSerializable("player", player)
    }
}
