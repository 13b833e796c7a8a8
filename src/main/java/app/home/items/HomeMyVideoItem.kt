/*
 * Binds a home list row whose layout holds a video view, handing that view the news and see-more
 * listeners given at construction; the VideoCategoryItemsUi is only passed on to ListItem and is
 * not read here.
 */
package app.home.items

import com.jalleria.R
import app.calendar.holder.DayViewHolder
import app.databinding.VideoPlayerBinding
import app.feed.mapper.StateListener
import app.list.ListItem
import app.ui.carousel.SeeMoreClickListener
import home.video.ItemClickListener
import video.categories.VideoCategoryItemsUi

/**
 * The row id is the layout resource number turned into a string, so every instance of this row
 * carries the same id.
 */
class HomeMyVideoItem(
    item: VideoCategoryItemsUi?,
    newsClickListener: ItemClickListener,
    seeMoreClickListener: ItemClickListener
) :
    ListItem<VideoCategoryItemsUi?>(R.layout.home_my_video_list_item.toString(), item, R.layout.home_my_video_list_item) {

    private val newsClickListener: StateListener = newsClickListener
    private val seeMoreClickListener: SeeMoreClickListener = seeMoreClickListener

    override fun bind(holder: DayViewHolder, position: Int) {
        with((holder.binding as VideoPlayerBinding).video) {
            newsClickListener = this@HomeMyVideoItem.newsClickListener
            seeMoreClickListener = this@HomeMyVideoItem.seeMoreClickListener
        }
    }
}
