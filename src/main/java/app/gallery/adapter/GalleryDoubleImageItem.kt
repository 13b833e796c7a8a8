/*
 * Binds a two-image gallery row keyed by the item's id. Both images get the item's content
 * description; the first sends clicks straight to the view model, and the second routes them
 * through an ActionClickListener built from this item with index 1.
 */
package app.gallery.adapter

import app.calendar.holder.DayViewHolder
import app.clicks.ActionClickListener
import app.clicks.GalleryItem
import app.clicks.PhotoListViewModel
import app.list.ListItem
import com.jalleria.gallery.R
import com.jalleria.gallery.databinding.GalleryDoubleImageListItemBinding

class GalleryDoubleImageItem(
    data: GalleryItem,
    val g: PhotoListViewModel,
) : ListItem<GalleryItem>(
    k = data.id,
    data = data,
    layoutId = R.layout.gallery_double_image_list_item
) {


    override fun bind(holder: DayViewHolder, position: Int) {
        // The cast only succeeds when the holder was inflated from this item's layout.
        val binding = holder.binding as GalleryDoubleImageListItemBinding
        binding.first.run {
            setOnClickListener { g.onPhotoClick(data) }
            contentDescription = data.contentDescription
        }
        binding.second.run {
            setOnClickListener(ActionClickListener(this@GalleryDoubleImageItem, 1))
            contentDescription = data.contentDescription
        }
    }

}
