/*
 * Serves as one click listener shared by several row types, reading its listener and data
 * differently for each kind. For the two double-list kinds it acts only on the right-hand item, at
 * index 1 of the list, and reports to the adapter's right-side listener. Kind 1 forwards a
 * calendar button click with the match entity. Kind 0 maps share, favourite and other views to
 * StateListener start, change and stop.
 */
package app.news.list

import android.view.View
import app.feed.mapper.StateListener
import app.news.ui.ContentItem
import app.news.ui.VideoNewsUi
import app.calendar.ui.CalendarMatchInfoUI as CalendarMatchInfoUi
import com.jalleria.home.calendar.views.match.CalendarMonthMatchesView
import com.jalleria.R
import news.NewsDoubleListAdapter
import videos.VideoDoubleListAdapter

/**
 * kind decides the casts. 0 is StateListener with ContentItem, 1 is CalendarMatchInfoUi with
 * CalendarMonthMatchesView, 2 is a ContentItem list with NewsDoubleListAdapter, and others are a
 * VideoNewsUi list with VideoDoubleListAdapter. Wrong types throw ClassCastException on click.
 */
class MultiSourceClickListener(val kind: Int, val listener: Any?, val data: Any?) :
        View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            2 -> {
                // In this kind listener holds the item pair and data holds the adapter, the
                // reverse of kind 0; the element type is not checked by the cast.
                listener as List<ContentItem?>
                data as NewsDoubleListAdapter
                // A list with fewer than two elements throws IndexOutOfBoundsException, while a
                // null right item just ignores the click.
                val right = listener[1] ?: return
                when (v.id) {
                    R.id.share_button -> data.rightClickListener.onStarted(right.entity)
                    R.id.favourite_button -> data.rightClickListener.onChanged(right.entity, !right.isFavorite)
                    else -> data.rightClickListener.onStopped(right.entity)
                }
            }
            1 -> {
                // Here data is the calendar view and listener is the match info; a null
                // onCalendarButtonClickListener also skips the call.
                data as CalendarMonthMatchesView
                listener as CalendarMatchInfoUi
                // A null button returns without calling the listener.
                data.onCalendarButtonClickListener?.onButtonClick(listener.homeButtonInfo ?: return, listener.entity)
            }
            0 -> when (v.id) {
                R.id.share_button -> (listener as StateListener).onStarted((data as ContentItem).entity)
                R.id.favourite_button -> (listener as StateListener).onChanged((data as ContentItem).entity, !data.isFavorite)
                else -> (listener as StateListener).onStopped((data as ContentItem).entity)
            }
            else -> {
                listener as List<VideoNewsUi?>
                data as VideoDoubleListAdapter
                val right = listener[1] ?: return
                when (v.id) {
                    // Video layouts use the ids shareButton and favoriteButton, so the news ids
                    // share_button and favourite_button fall into the else branch here.
                    R.id.shareButton -> data.newsClickListener2.onStarted(right.entity)
                    R.id.favoriteButton -> data.newsClickListener2.onChanged(right.entity, !right.isFavorite)
                    else -> data.newsClickListener2.onStopped(right.entity)
                }
            }
        }
    }
}
