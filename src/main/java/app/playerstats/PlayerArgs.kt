/*
 * Writes a player and team id into a Bundle under the "player" and "team_id" keys.
 */
package app.playerstats

import android.os.Bundle
import app.teams.models.PlayerInfo

class PlayerArgs(val player: PlayerInfo, val teamId: String) : Function1<Bundle, Unit> {
    override fun invoke(bundle: Bundle) {
        bundle.putSerializable("player", player)
        bundle.putString("team_id", teamId)
    }
}
