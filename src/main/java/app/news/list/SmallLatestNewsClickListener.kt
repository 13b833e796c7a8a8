/*
 * Turns row clicks into StateListener calls for the item's entity: share starts, favourite_button
 * reports the inverted favourite flag, and any other view stops. Both kind branches map the same
 * ids to the same calls, so kind does not change behaviour.
 */
package app.news.list

import android.view.View
import app.feed.mapper.StateListener
import app.news.ui.ContentItem
import com.jalleria.R

class SmallLatestNewsClickListener(val listener: StateListener, val data: ContentItem, val kind: Int) :
        View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> when (v.id) {
                R.id.share_button -> listener.onStarted(data.entity)
                R.id.favourite_button -> {
                    listener.onChanged(data.entity, !data.isFavorite)
                }
                else -> listener.onStopped(data.entity)
            }
            else -> when (v.id) {
                R.id.share_button -> listener.onStarted(data.entity)
                R.id.favourite_button -> {
                    listener.onChanged(data.entity, !data.isFavorite)
                }
                else -> listener.onStopped(data.entity)
            }
        }
    }
}
