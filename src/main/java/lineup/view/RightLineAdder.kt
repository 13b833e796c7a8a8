/*
 * Adds a fresh player view to a column at full width, zero height and weight 1, so the players
 * share the column's height equally.
 */
package lineup.view

import android.view.ViewGroup
import android.widget.LinearLayout

internal class RightLineAdder(private val lineupView: LineupView) : Function1<ViewGroup, Unit> {
    override fun invoke(container: ViewGroup) {
        val playerView = lineupView.playerView
        container.addView(
            playerView,
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0,
                1f
            )
        )
    }
}
