/*
 * Binds a category row of medium videos. Its videosView receives the news and see-more listeners
 * passed at construction, and the VideoCategoryItemsUi goes only to ListItem under the caller's
 * id.
 */
package app.home.items

import com.jalleria.R
import app.calendar.holder.DayViewHolder
import app.feed.mapper.StateListener
import app.list.ListItem
import app.ui.binding.CategoryVideosMediumBindingBase
import app.ui.carousel.SeeMoreClickListener
import home.video.ItemClickListener
import video.categories.VideoCategoryItemsUi

class MediumVideosItem(
    id: String,
    item: VideoCategoryItemsUi?,
    newsClickListener: ItemClickListener,
    seeMoreClickListener: ItemClickListener
) :
    ListItem<VideoCategoryItemsUi?>(id, item, R.layout.medium_videos_list_item) {

    /**
     * The ItemClickListener arguments are kept under the StateListener and SeeMoreClickListener
     * types that the videos view's properties accept.
     */
    private val newsClickListener: StateListener = newsClickListener
    private val seeMoreClickListener: SeeMoreClickListener = seeMoreClickListener

    override fun bind(holder: DayViewHolder, position: Int) {
        with((holder.binding as CategoryVideosMediumBindingBase).videosView) {
            newsClickListener = this@MediumVideosItem.newsClickListener
            seeMoreClickListener = this@MediumVideosItem.seeMoreClickListener
        }
    }
}
