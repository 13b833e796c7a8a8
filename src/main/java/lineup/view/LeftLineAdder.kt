/*
 * Adds a fresh column from the lineup view to a container at full height, with zero width and
 * weight 1 so the columns share the width equally.
 */
package lineup.view

import android.view.ViewGroup
import android.widget.LinearLayout

internal class LeftLineAdder(private val lineupView: LineupView) : Function1<ViewGroup, Unit> {
    override fun invoke(container: ViewGroup) {
        val lineUi = lineupView.line
        container.addView(
            lineUi,
            LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
        )
    }
}
