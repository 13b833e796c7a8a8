/*
 * Turns a click on a video row into one call on a StateListener for the row's entity, with the
 * call chosen by the clicked view's id.
 */
package app.home.items

import com.jalleria.R
import android.view.View
import app.feed.mapper.StateListener
import app.news.ui.VideoNewsUi

class VideoClickListener(
    private val newsClickListener: StateListener,
    private val data: VideoNewsUi,
    private val clickType: Int
) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (clickType) {
            0 -> {
                with(newsClickListener) {
                    when (val info = data.entity) {
                        else ->
                            when (view.id) {
                                // A view with id R.id.title goes to onStarted, and any id other
                                // than title or toggle, such as a row's root, goes to onStopped.
                                R.id.title -> onStarted(info)
                                // The flag sent is the inverse of the current one: for a
                                // non-favourite item, false becomes true, and
                                // NewsListViewModel.onChanged then calls createRequest.
                                R.id.toggle -> onChanged(info, !data.isFavorite)
                                else -> onStopped(info)
                            }
                    }
                }
            }
            else -> {
                with(newsClickListener) {
                    when (val info = data.entity) {
                        else ->
                            when (view.id) {
                                R.id.title -> onStarted(info)
                                R.id.toggle -> onChanged(info, !data.isFavorite)
                                else -> onStopped(info)
                            }
                    }
                }
            }
        }
    }
}
