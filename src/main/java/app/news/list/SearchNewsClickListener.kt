package app.news.list

import android.view.View
import app.news.ui.ContentItem
import app.news.ui.VideoNewsUi
import app.feed.mapper.StateListener
import com.jalleria.R

/**
 * Kind 0 expects a StateListener. Any other kind expects a VideoDoubleListAdapter, and the data
 * must be a VideoNewsUi. Anything else throws ClassCastException on click.
 */
class SearchNewsClickListener(val listener: Any?, val data: ContentItem, val kind: Int) :
        View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> when (v.id) {
                R.id.share_button -> {
                    listener as StateListener
                    listener.onStarted(data.entity)
                }
                R.id.favourite_button -> {
                    listener as StateListener
                    listener.onChanged(data.entity, !data.isFavorite)
                }
                else -> {
                    listener as StateListener
                    listener.onStopped(data.entity)
                }
            }
        }
    }
}
