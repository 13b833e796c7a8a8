package videos

import app.list.ListItem
import app.calendar.holder.DayViewHolder
import app.feed.mapper.StateListener
import app.home.items.VideoClickListener
import app.news.ui.VideoNewsUi
import app.video.list.VideoClickForwarder
import databinding.views.ItemBaseBinding as VideosListLargeItemBinding
import com.jalleria.R
import translation.model.Vocabulary

/**
 * Keyed by item.id, so two videos with equal titles keep separate row ids. The lock icon, favorite button and card
 * all share one VideoClickListener built with 1.
 */
class VideoListLargeAdapter constructor(
    private val vocabulary: Vocabulary,
    item: VideoNewsUi,
    newsClickListener: StateListener,
    clickForwarder: VideoClickForwarder
) : ListItem<VideoNewsUi>(
    item.id,
    item,
    R.layout.videos_list_large_item,
    clickForwarder
) {

    private val clickHandler = VideoClickListener(newsClickListener, item, 1)

    override fun bind(holder: DayViewHolder, position: Int) {
        with(holder.binding as VideosListLargeItemBinding) {
            lockIcon.setOnClickListener(clickHandler)
            favoriteButton.setOnClickListener(clickHandler)
            root.setOnClickListener(clickHandler)

            // The play icon's accessibility label is translated from the vocabulary on every bind.
            val texto = vocabulary.translate("jcom_club_accessibilityVideoPlay")
            playIcon.contentDescription = texto.standardText
        }
    }
}
