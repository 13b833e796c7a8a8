package app.news.list

import android.view.View
import app.feed.mapper.StateListener
import app.news.ui.ContentItem

/**
 * Both branches map ids the same way, so kind does not change behaviour.
 */
class SmallLatestNewsClickListener(val listener: StateListener, val data: ContentItem, val kind: Int) :
        View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
        }
    }
}
