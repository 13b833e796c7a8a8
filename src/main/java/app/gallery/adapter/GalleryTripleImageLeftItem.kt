/*
 * Binds a three-image gallery row keyed by the item's id. Each image is wired to a different click
 * listener type, built from this item plus an index, and all three get the item's content
 * description.
 */
package app.gallery.adapter

import app.calendar.holder.DayViewHolder
import app.clicks.GalleryItem
import app.clicks.PhotoListViewModel
import app.clicks.ViewClickListener
import app.list.ListItem
import app.listeners.ClickDispatcher
import app.match.ClickHandler
import com.jalleria.gallery.R
import com.jalleria.gallery.databinding.GalleryTripleImageLeftListItemBinding

class GalleryTripleImageLeftItem(
    data: GalleryItem,
    val g: PhotoListViewModel
) : ListItem<GalleryItem>(
    k = data.id,
    data = data,
    layoutId = R.layout.gallery_triple_image_left_list_item
) {
    override fun bind(holder: DayViewHolder, position: Int) {
        // Throws ClassCastException if the holder's binding came from another layout.
        val binding = holder.binding as GalleryTripleImageLeftListItemBinding
        binding.first.run {
            setOnClickListener(ViewClickListener(this@GalleryTripleImageLeftItem, 1))
            contentDescription = data.contentDescription
        }
        binding.second.run {
            // The second and third images both pass index 2, each to a different listener class.
            setOnClickListener(ClickHandler(this@GalleryTripleImageLeftItem, 2))
            contentDescription = data.contentDescription
        }
        binding.third.run {
            setOnClickListener(ClickDispatcher(this@GalleryTripleImageLeftItem, 2))
            contentDescription = data.contentDescription
        }
    }
}
