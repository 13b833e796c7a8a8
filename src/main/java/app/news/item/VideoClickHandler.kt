/*
 * Maps a click on a video row to one of three StateListener callbacks for a fixed entry, choosing
 * by the clicked view's id.
 */
package app.news.item

import android.view.View
import app.feed.mapper.StateListener
import com.jalleria.R
import app.news.ui.VideoNewsUi
import app.feed.mapper.StateListener as NewsClickListener

class VideoClickHandler(
    newsClickListener: NewsClickListener,
    private val data: VideoNewsUi
) : View.OnClickListener {

    private val listener: StateListener = newsClickListener

    override fun onClick(v: View) {
        val entity = data.entity
        // Any other id, such as the row root or the logo, ends in onStopped.
        when (v.id) {
            // Passes the inverse of the flag as read at click time, so isFavorite true sends
            // false.
            R.id.toggle -> listener.onChanged(entity, !data.isFavorite)
            R.id.rightBadge -> listener.onStarted(entity)
            else -> listener.onStopped(entity)
        }
    }

}
