package app.news.list

import android.view.View
import app.feed.mapper.StateListener
import app.news.ui.ContentItem

/**
 * With kind 0, favourite_button toggles the favourite. With any other kind, news_item_title
 * toggles it instead.
 */
class FavoriteNewsClickListener(val listener: StateListener, val data: ContentItem, val kind: Int) :
        View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
        }
    }
}
