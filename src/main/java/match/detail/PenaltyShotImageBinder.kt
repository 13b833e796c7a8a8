/*
 * Styles the image view for one penalty shot and shows a goal or miss icon based on that shot's
 * isScored flag.
 */
package match.detail

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.jalleria.peltavio.PeltaVioPenaltyView
import com.jalleria.peltavio.R
import app.peltavio.PeltaVioPenaltyShotUI

class PenaltyShotImageBinder(
    private val penaltyView: PeltaVioPenaltyView,
    private val shotsByRow: List<PeltaVioPenaltyShotUI>,
    private val columnMargin: Int
) : (Int, View) -> Unit {
    override fun invoke(index: Int, penaltyShotsView: View) {
        val imageView = penaltyShotsView as ImageView
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // Each call assigns new wrap-content params, so columnMargin alone sets the start spacing
        // between shots.
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            marginStart = columnMargin
        }
        imageView.layoutParams = params
        // The index is the shot's position within this row and must be within shotsByRow.
        val isGoal = shotsByRow[index].isScored
        val drawableRes = if (isGoal) R.drawable.ico_goal else R.drawable.ico_miss
        imageView.setImageResource(drawableRes)
    }
}
