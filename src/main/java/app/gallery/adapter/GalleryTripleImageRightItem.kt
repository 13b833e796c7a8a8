/*
 * Binds a three-image gallery row. The first image calls the view model's photo click directly
 * with the item's data, while the second and third hand this item, with indexes 1 and 2, to
 * ClickDispatcher and ClickRelay.
 */
package app.gallery.adapter

import app.calendar.holder.DayViewHolder
import app.clicks.GalleryItem
import app.clicks.PhotoListViewModel
import app.dispatch3.ClickDispatcher
import app.handlers.ClickRelay
import app.list.ListItem
import com.jalleria.gallery.R
import com.jalleria.gallery.databinding.GalleryTripleImageRightListItemBinding

class GalleryTripleImageRightItem(
    data: GalleryItem,
    val g: PhotoListViewModel,
) : ListItem<GalleryItem>(
    k = data.id,
    data = data,
    layoutId = R.layout.gallery_triple_image_right_list_item
) {
    override fun bind(holder: DayViewHolder, position: Int) {
        // Relies on the holder having been inflated from gallery_triple_image_right_list_item; any
        // other binding fails the cast.
        val binding = holder.binding as GalleryTripleImageRightListItemBinding
        binding.first.run {
            setOnClickListener { g.onPhotoClick(data) }
            contentDescription = data.contentDescription
        }
        binding.second.run {
            setOnClickListener(ClickDispatcher(this@GalleryTripleImageRightItem, 1))
            contentDescription = data.contentDescription
        }
        binding.third.run {
            setOnClickListener(ClickRelay(this@GalleryTripleImageRightItem, 2))
            contentDescription = data.contentDescription
        }
    }
}
