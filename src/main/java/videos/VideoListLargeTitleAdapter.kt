/*
 * Binds a large video card. The lock icon, favorite button and card root all share one handler,
 * and the play icon's content description comes from the vocabulary's translation of
 * "jcom_club_accessibilityVideoPlay".
 */
package videos

import android.view.View
import app.list.ListItem
import app.calendar.holder.DayViewHolder
import app.feed.mapper.StateListener
import app.news.ui.VideoNewsUi
import app.video.list.LandscapeVideoClickForwarder
import databinding.views.ItemBaseBinding as VideosListLargeItemBinding
import com.jalleria.R
import translation.model.Vocabulary

/**
 * Uses the same layout and binding as VideoListLargeAdapter. It is keyed by id, takes a
 * landscape forwarder, and every click target calls onStopped directly.
 */
class VideoListLargeTitleAdapter constructor(
    private val vocabulary: Vocabulary,
    item: VideoNewsUi,
    newsClickListener: StateListener,
    clickForwarder: LandscapeVideoClickForwarder
) : ListItem<VideoNewsUi>(
    item.id,
    item,
    R.layout.videos_list_large_item,
    clickForwarder
) {

    /**
     * Captures the constructor item, so every click passes that item's entity.
     */
    private val clickHandler = View.OnClickListener {
        newsClickListener.onStopped(item.entity)
    }

    override fun bind(holder: DayViewHolder, position: Int) {
        with(holder.binding as VideosListLargeItemBinding) {
            lockIcon.setOnClickListener(clickHandler)
            favoriteButton.setOnClickListener(clickHandler)
            root.setOnClickListener(clickHandler)

            // Translated again on each bind; standardText is what screen readers announce for the
            // play icon.
            val texto = vocabulary.translate("jcom_club_accessibilityVideoPlay")
            playIcon.contentDescription = texto.standardText
        }
    }
}
