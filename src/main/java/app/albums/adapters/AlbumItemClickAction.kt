/*
 * Click action for an album list item that forwards the album's own entity to the forwarder's
 * onStopped, ignoring the holder it receives.
 */
package app.albums.adapters

import albums.AlbumsNewsForwarder
import app.calendar.holder.ItemHolder
import app.news.ui.AlbumNewsUi

class AlbumItemClickAction(
    private val newsClickListener: AlbumsNewsForwarder,
    private val item: AlbumNewsUi
) : (ItemHolder<AlbumNewsUi>) -> Unit {

    override fun invoke(item: ItemHolder<AlbumNewsUi>) {
        newsClickListener.onStopped(this.item.entity)
    }
}
