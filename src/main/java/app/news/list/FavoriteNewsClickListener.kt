/*
 * Turns clicks on a news row into StateListener calls for the row's entity: share starts, the
 * toggle view reports the inverted favourite flag, and any other view stops. Kind 0 treats
 * favourite_button as the toggle, while any other kind treats news_item_title as the toggle
 * instead.
 */
package app.news.list

import android.view.View
import app.feed.mapper.StateListener
import app.news.ui.ContentItem
import com.jalleria.R

class FavoriteNewsClickListener(val listener: StateListener, val data: ContentItem, val kind: Int) :
        View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> when (v.id) {
                R.id.share_button -> listener.onStarted(data.entity)
                R.id.favourite_button -> {
                    // The flag sent is the opposite of data.isFavorite as it stands when clicked;
                    // this class does not change data.
                    listener.onChanged(data.entity, !data.isFavorite)
                }
                else -> listener.onStopped(data.entity)
            }
            else -> when (v.id) {
                R.id.share_button -> listener.onStarted(data.entity)
                R.id.news_item_title -> {
                    listener.onChanged(data.entity, !data.isFavorite)
                }
                else -> listener.onStopped(data.entity)
            }
        }
    }
}
