/*
 * Child factory for a penalty row: adds one plain ImageView, created from the layout's context, to
 * the container with the shared layout params.
 */
package match.detail

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

class PenaltyImageAdder(
    private val layout: ViewGroup,
    private val linearLayoutParams: LinearLayout.LayoutParams
) : (ViewGroup) -> Unit {
    override fun invoke(container: ViewGroup) {
        val imageView = ImageView(
            layout.context
        )
        container.addView(imageView, linearLayoutParams)
    }
}
