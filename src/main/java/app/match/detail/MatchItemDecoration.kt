package app.match.detail

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import app.dispatch2.PooledDispatcher as ListItemAdapter
import app.home.adapter.HighlightedItem

/**
 * Fills the bounds of the single highlighted row with the given colour.
 */
class MatchItemDecoration(color: Int) : RecyclerView.ItemDecoration() {

	private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
		this.color = color
		style = Paint.Style.FILL
	}

	override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
		// Draws nothing for other adapter types.
		val adapter = parent.adapter as? ListItemAdapter ?: return
		val items = adapter.currentList

		// Find index of HighlightedItem
		val highlightIndex = items?.indexOfFirst { it is HighlightedItem } ?: -1
		// A null item list also ends here, as does a list without HighlightedItem.
		if (highlightIndex == -1) return

		// Loop over visible children
		for (i in 0 until parent.childCount) {
			val child = parent.getChildAt(i)
			val vh = parent.getChildViewHolder(child)
			// Falls back to the layout position when the adapter position is NO_POSITION.
			val adapterPos = if (vh.bindingAdapterPosition != RecyclerView.NO_POSITION) vh.bindingAdapterPosition else vh.layoutPosition

			// When the highlighted row is off screen, no child matches and nothing is drawn.
			if (adapterPos == highlightIndex) {
				// Draw rectangle for this child
				val left = child.left
				val right = child.right
				val top = child.top
				val bottom = child.bottom

				val rect = bounds
				rect.set(left, top, right, bottom)
				c.drawRect(rect, paint)

				break // only draw once
			}
		}
	}

	// Rect reused for every draw
	private val bounds = Rect()
}
