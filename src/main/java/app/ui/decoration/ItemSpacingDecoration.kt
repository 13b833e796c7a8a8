package app.ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * [RecyclerView.ItemDecoration] that adds per-edge spacing to list items.
 *
 * The first and last items use their own offsets; all other items share the default ones.
 * Positions outside the adapter's range receive no offsets.
 *
 * ### RTL awareness
 * On [View.LAYOUT_DIRECTION_RTL] screens, left and right offsets are swapped.
 */
abstract class ItemSpacingDecoration : RecyclerView.ItemDecoration() {

    final override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        val holder = parent.getChildViewHolder(view)
        // Uses the adapter position unless it is -1, then falls back to the layout position; both -1 means no offsets.
        val pos = if (holder.bindingAdapterPosition != -1) holder.bindingAdapterPosition else holder.layoutPosition
        if (pos == -1) return
        // A missing adapter or an empty one gives 0, so every position returns early below.
        val totalItems = parent.adapter?.itemCount
            ?.takeIf { it > 0 } ?: 0

        // Positions outside the adapter's range get no offsets
        if (pos >= totalItems) {
            return
        }
        val p = this as EdgeSpacingDecoration
        val defaultBottom = p.bottom
        val defaultRight = p.right

        // Branch order matters: with one item, position 0 hits the first-item branch, so lastRight
        // and lastBottom are never applied.
        when (pos) {
            0 -> {
                // First item: own left/top, default right/bottom
                outRect.left = p.firstLeft
                outRect.top = p.firstTop
                outRect.right = defaultRight
                outRect.bottom = defaultBottom
            }
            totalItems - 1 -> {
                // Last item: own right/bottom, default left/top
                val defaultTop = p.top
                val defaultLeft = p.left
                outRect.left = defaultLeft
                outRect.top = defaultTop
                outRect.right = p.lastRight
                outRect.bottom = p.lastBottom
            }
            else -> {
                outRect.left = p.left
                outRect.top = p.top
                outRect.right = defaultRight
                outRect.bottom = defaultBottom
            }
        }
        val direction = parent.context.resources.configuration.layoutDirection
        // Swap after the branches so edge offsets mirror too. For example, left 8 and right 16
        // become left 16 and right 8.
        if (direction == View.LAYOUT_DIRECTION_RTL) {
            val left = outRect.left
            val right = outRect.right
            outRect.left = right
            outRect.right = left
        }
    }
}
