/*
 * Builds a row with two videos side by side. leftList gets the first listener and rightList the
 * second, and a row click passes each non-null item to its own listener, left first.
 */
package videos

import android.view.View
import android.widget.ImageView
import android.widget.ToggleButton
import app.list.ListItem
import app.calendar.holder.DayViewHolder
import app.feed.mapper.StateListener
import app.news.list.MultiSourceClickListener
import app.news.ui.VideoNewsUi
import databinding.views.SquareVideoListsBinding as VideoDoubleListItemBinding
import com.jalleria.R

/**
 * Needs at least two entries and a non-null first one: firstOrNull()!! throws on an empty list or
 * a null head, and the row click reads items[1] by index.
 */
class VideoDoubleListAdapter constructor(
    items: List<VideoNewsUi?>,
    private val newsClickListener1: StateListener, val newsClickListener2: StateListener
) : ListItem<List<VideoNewsUi?>>(items.firstOrNull()!!.id, items, R.layout.video_double_list_item,
    {
        items[0]?.let { newsClickListener1.onStopped(it.entity) }
        items[1]?.let { newsClickListener2.onStopped(it.entity) }
    }
) {
    private val favoriteClickHandler = View.OnClickListener {
        // Sends the negated flag, so a first item with isFavorite false is reported as true. It
        // reads only items[0], whichever left button was pressed.
        newsClickListener1.onChanged(items[0]!!.entity, !items[0]!!.isFavorite)
    }

    private val shareClickHandler = MultiSourceClickListener(3, items, this)

    override fun getChangePayload(oldItem: ListItem<*>): Any {
            return "IS_FAVORITE"
    }

    override fun bind(holder: DayViewHolder, position: Int) {
        with(holder.binding as VideoDoubleListItemBinding) {
            leftList.newsClickListener = newsClickListener1
            rightList.newsClickListener = newsClickListener2

            with(leftList) {
                findViewById<ImageView>(R.id.favoriteButton)!!.setOnClickListener(favoriteClickHandler)
                findViewById<ToggleButton>(R.id.shareButton)!!.setOnClickListener(favoriteClickHandler)
            }

            // The right list's favorite and share buttons both go to the MultiSourceClickListener
            // built with 3 and the whole items list.
            with(rightList) {
                findViewById<ImageView>(R.id.favoriteButton)!!.setOnClickListener(shareClickHandler)
                findViewById<ToggleButton>(R.id.shareButton)!!.setOnClickListener(shareClickHandler)
            }
        }
    }
}
