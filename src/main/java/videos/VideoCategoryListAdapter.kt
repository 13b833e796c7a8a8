/*
 * Builds a single-video list row. A click on the row passes the item's entity to onStopped, and
 * bind hands the same listener to the nested listView.
 */
package videos

import android.widget.ImageView
import android.widget.ToggleButton
import app.list.ListItem
import app.calendar.holder.DayViewHolder
import app.feed.mapper.StateListener
import app.news.list.SearchNewsClickListener
import app.news.ui.VideoNewsUi
import databinding.views.VideoCategoryListBinding as VideosListCategoryItemBinding
import com.jalleria.R

class VideoCategoryListAdapter constructor(
    val newsClickListener: StateListener,
    item: VideoNewsUi
) : ListItem<VideoNewsUi>(
    item.id,
    item,
    R.layout.videos_list_category_item,
    {
        newsClickListener.onStopped(item.entity)
    }
) {
    // Built with this row and its item; the favorite and share buttons in bind both use it.
    private val favoriteClickHandler = SearchNewsClickListener(this, item, 1)

    // Ignores oldItem and always returns the same payload.
    override fun getChangePayload(oldItem: ListItem<*>): Any {
            return "IS_FAVORITE"
    }

    override fun bind(holder: DayViewHolder, position: Int) {
        with((holder.binding as VideosListCategoryItemBinding).listView) {
            this.newsClickListener = this@VideoCategoryListAdapter.newsClickListener
            findViewById<ImageView>(R.id.favoriteButton)!!.setOnClickListener(favoriteClickHandler)
            findViewById<ToggleButton>(R.id.shareButton)!!.setOnClickListener(favoriteClickHandler)
        }
    }
}
