/*
 * Binds the videos header row: its headerView receives the arrow and news listeners passed at
 * construction, while the VideoHeaderItemUI goes only to ListItem.
 */
package app.home.items

import com.jalleria.R
import app.calendar.holder.DayViewHolder
import app.databinding.VideosHeaderBindingBase
import app.feed.mapper.StateListener
import app.home.model.VideoHeaderItemUI
import app.list.ListItem
import app.home2.AlbumActionHandler
import home.video.ItemClickListener

/**
 * The id is the layout resource number as a string, so every header instance shares it.
 */
class VideosHeaderItem(
    item: VideoHeaderItemUI?,
    newsClickListener: ItemClickListener,
    arrowClickListener: ItemClickListener
) :
    ListItem<VideoHeaderItemUI?>(R.layout.home_videos_header_list_item.toString(), item, R.layout.home_videos_header_list_item) {

    private val newsClickListener: StateListener = newsClickListener
    private val arrowClickListener: AlbumActionHandler = arrowClickListener

    override fun bind(holder: DayViewHolder, position: Int) {
        with((holder.binding as VideosHeaderBindingBase)) {
            headerView.arrowClickListener = this@VideosHeaderItem.arrowClickListener
            headerView.newsClickListener = this@VideosHeaderItem.newsClickListener
        }
    }
}
