/*
 * Relays playback state callbacks to whatever news listener the view currently holds.
 */
package albums

import app.category.NewsItem
import app.feed.mapper.StateListener
import com.jalleria.coremedia.corealbums.views.AlbumsMediumView

class AlbumsNewsForwarder(val view: AlbumsMediumView) : StateListener {
  /**
   * Each callback is silently dropped while the view has no newsClickListener set.
   */
  override fun onChanged(item: NewsItem, isPlayed: Boolean) {
    view.newsClickListener?.onChanged(item, isPlayed)
  }

  override fun onStarted(item: NewsItem) {
    view.newsClickListener?.onStarted(item)
  }

  override fun onStopped(item: NewsItem) {
    view.newsClickListener?.onStopped(item)
  }
}
