package app.handlers

import android.view.View
import app.gallery.adapter.GalleryTripleImageRightItem

/** Click listener of the album rows; [kind] selects the action run on [target]. */
class ClickRelay(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // the row's third photo; a row with no third photo ignores the click
            else -> {
                val itemView = target as GalleryTripleImageRightItem
                itemView.item.third?.takeIf { it.isNotEmpty() }?.let { itemView.g.updateSelectedIndex(it) }
            }
        }
    }
}
