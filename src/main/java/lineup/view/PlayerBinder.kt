/*
 * Binds the player at an index to a player view, mapping it with the lineup view's mapper and
 * copying that view's current click listener.
 */
package lineup.view

import android.view.View
import app.icons.PlayerItem

internal class PlayerBinder(
    private val lineupView: LineupView,
    private val players: List<PlayerItem>,
) : Function2<Int, View, Unit> {
    override fun invoke(index: Int, playerView: View) {
        with(playerView as LineupPlayerView) {
            player = lineupView.mapper.toPlayerUiModel(players[index])
            playerClickListener = lineupView.playerClickListener
        }
    }
}
