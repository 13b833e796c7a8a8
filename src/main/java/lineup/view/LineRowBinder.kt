/*
 * Fills the column at an index with that row's players: createRows gets the player count, a
 * RightLineAdder to add player views and a PlayerBinder to bind them.
 */
package lineup.view

import android.view.View
import android.widget.LinearLayout
import app.icons.PlayerItem
import views.createRows

internal class LineRowBinder(private val rows: List<List<PlayerItem>>, private val lineupView: LineupView) :
    Function2<Int, View, Unit> {
    override fun invoke(index: Int, view: View) {
        val players = rows[index]
        // The view must be a LinearLayout, or the cast throws.
        with(view as LinearLayout) {
            createRows(
                players.size,
                RightLineAdder(lineupView),
                PlayerBinder(lineupView, players),
            )
        }
    }
}
