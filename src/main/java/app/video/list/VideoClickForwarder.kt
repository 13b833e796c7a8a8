package app.video.list

import app.calendar.holder.ItemHolder
import app.feed.mapper.StateListener
import app.news.ui.VideoNewsUi

class VideoClickForwarder(
    private val clickListener: StateListener
) : Function1<ItemHolder<*>, Unit> {

    /**
     * The holder's item must be a VideoNewsUi, otherwise the cast throws ClassCastException.
     */
    override fun invoke(viewHolder: ItemHolder<*>) {
        clickListener.onStopped(
            (viewHolder.item as VideoNewsUi).entity
        )
    }
}

/** The large video card's row click (the list's mapper passes it as a lambda). */
typealias VideoCardClickForwarder = (ItemHolder<VideoNewsUi>) -> Unit

/** The landscape video card's row click (the list's mapper passes it as a lambda). */
typealias LandscapeVideoClickForwarder = (ItemHolder<VideoNewsUi>) -> Unit
