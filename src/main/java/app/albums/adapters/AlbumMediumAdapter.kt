/*
 * List item for one album news entry. It hands an AlbumItemClickAction to ListItem and routes
 * thumbnail taps through an ActionClickListener built once per adapter. When its holder is
 * unbound, it releases the Glide image load.
 */
package app.albums.adapters

import albums.AlbumsNewsForwarder
import app.calendar.holder.DayViewHolder
import app.logging3.CrashlyticsLog
import app.news.ui.AlbumNewsUi
import com.bumptech.glide.Glide
import com.renrovo.divamobilelib.ui.AdditionalInfo.ActionClickListener
import com.jalleria.coremedia.R
import app.ui.binding.ArticleItemBinding2 as CoreMediaAlbumMediumItemBinding
import app.list.ListItem

class AlbumMediumAdapter(
    private val newsClickListener: AlbumsNewsForwarder,
    data: AlbumNewsUi
) : ListItem<AlbumNewsUi>(
    data.id,
    data,
    R.layout.core_media_album_medium_item,
    AlbumItemClickAction(newsClickListener, data)
) {

    private val itemClickListener = ActionClickListener(1, this, data)

    // the album click as its listener group (ActionClickListener kind 1) calls it
    val listener: AlbumsNewsForwarder get() = newsClickListener

    override fun bind(holder: DayViewHolder, position: Int) {
        val binding = holder.binding as CoreMediaAlbumMediumItemBinding
        // The listener is set on every bind, so a recycled holder's thumbnail always points at
        // this item's listener.
        binding.thumbnail.setOnClickListener(itemClickListener)
    }

    override fun unbind(holder: DayViewHolder) {
        val image = (holder.binding as CoreMediaAlbumMediumItemBinding).image
        // A RuntimeException from Glide is logged as debug, with an empty message if it has none,
        // instead of escaping unbind.
        try {
            Glide.with(image).clear(image)
        } catch (runtimeException: RuntimeException) {
            CrashlyticsLog.logDebug("Glide", runtimeException.message.orEmpty())
        }
    }
}
