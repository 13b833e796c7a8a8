/*
 * Builds a single-video list row keyed by item.id. Its click passes the item's entity to
 * onStopped, and every change payload is "IS_FAVORITE".
 */
package videos

import app.list.ListItem
import app.calendar.holder.DayViewHolder
import app.feed.mapper.StateListener
import app.news.ui.VideoNewsUi
import databinding.views.VideoListBinding as VideosListItemBinding
import com.jalleria.R

class VideoListAdapter(private val newsClickListener: StateListener, item: VideoNewsUi) :
    ListItem<VideoNewsUi>(
        item.id,
        item,
        R.layout.videos_list_item,
        {
                newsClickListener.onStopped(item.entity)
        }
    ) {


    override fun getChangePayload(oldItem: ListItem<*>): Any {
            return "IS_FAVORITE"
    }

    override fun bind(holder: DayViewHolder, position: Int) {
        with((holder.binding as VideosListItemBinding).listView) {
            // Inside with(listView), this is the view, so the qualified this is needed to read the
            // adapter's listener.
            this.newsClickListener = this@VideoListAdapter.newsClickListener
        }
    }
}
