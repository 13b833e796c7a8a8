/*
 * Binds the categories row of the video home list by giving each of its three image views the same
 * category click listener; the safe calls skip any image view the binding lacks.
 */
package app.home.items

import com.jalleria.R
import app.calendar.holder.DayViewHolder
import app.databinding.VideoGalleryBinding
import app.home.videos.CategoriesData
import app.list.ListItem
import app.home2.CategoryClickListener
import home.video.ItemClickListener

class VideosCategoriesItem(
    id: String,
    item: CategoriesData?,
    categoriesClickListener: ItemClickListener
) : ListItem<CategoriesData?>(id, item, R.layout.videos_categories_list_item) {

    /**
     * Stored under the CategoryClickListener type that the image views' property accepts.
     */
    private val categoriesClickListener: CategoryClickListener = categoriesClickListener

    override fun bind(holder: DayViewHolder, position: Int) {
        with((holder.binding as VideoGalleryBinding)) {
            val clickListener = categoriesClickListener
            thirdImage?.categoriesClickListener = clickListener
            firstImage?.categoriesClickListener = clickListener
            secondImage?.categoriesClickListener = clickListener
        }
    }
}
