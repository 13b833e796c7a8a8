package app.news.list

import android.view.View
import app.feed.mapper.StateListener
import app.news.ui.ContentItem
import app.news.ui.VideoNewsUi

/**
 * kind decides the casts. 0 is StateListener with ContentItem, 1 is CalendarMatchInfoUi with
 * CalendarMonthMatchesView, 2 is a ContentItem list with NewsDoubleListAdapter, and others are a
 * VideoNewsUi list with VideoCategoryListAdapter. Wrong types throw ClassCastException on click.
 */
class MultiSourceClickListener(val kind: Int, val listener: Any?, val data: Any?) :
        View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
        }
    }
}
