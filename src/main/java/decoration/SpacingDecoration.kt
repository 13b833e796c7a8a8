/*
 * Gives every item of a RecyclerView the same fixed pixel offsets, placing start and end on the
 * left or right by the list's layout direction.
 */
package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Puts the same spacing (px) around every item of a list. */
class SpacingDecoration(
    private val start: Int = 0,
    private val top: Int = 0,
    private val end: Int = 0,
    private val bottom: Int = 0,
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val rtl = parent.layoutDirection == View.LAYOUT_DIRECTION_RTL
        // In RTL, start sits on the right, so start 8 and end 16 give left 16 and right 8.
        outRect.set(if (rtl) end else start, top, if (rtl) start else end, bottom)
    }
}
