/*
 * Adds one empty horizontal, centered row to the penalty container, with a small top margin.
 */
package match.detail

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import com.jalleria.peltavio.PeltaVioPenaltyView
import app.ui.dpToPx

class PenaltyRowCreator(
    private val penaltyView: PeltaVioPenaltyView,
    private val isAgainst: Boolean,
    private val layout: LinearLayout
) : (ViewGroup) -> Unit {
    override fun invoke(container: ViewGroup) {
        val row = LinearLayout(
            penaltyView.context
        ).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            // For the opposing side the row is mirrored horizontally, so its shots appear from
            // right to left.
            if (isAgainst) {
                scaleX = -1f
            }
        }
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // The top margin is computed by dpToPx from the layout's context and truncated to an
            // Int.
            setMargins(0, dpToPx(layout.context, 4).toInt(), 0, 0)
            // Against rows are also aligned to the end of the container.
            if (isAgainst) gravity = Gravity.END
        }
        container.addView(row, params)
    }
}
