package app.ui.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A grid's dividers: each cell is inset by one pixel and the gaps around the cells on the screen are
 * filled with [paint] (the squad grid, app.stats2.TeamsListFragment).
 */
class DividerDecoration : RecyclerView.ItemDecoration() {
    lateinit var paint: Paint
    lateinit var itemRect: Rect
    lateinit var screenRect: Rect

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 1, 1)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            parent.layoutManager?.getDecoratedBoundsWithMargins(parent.getChildAt(i), itemRect) ?: return
            if (Rect.intersects(itemRect, screenRect)) c.drawRect(itemRect, paint)
        }
    }
}
