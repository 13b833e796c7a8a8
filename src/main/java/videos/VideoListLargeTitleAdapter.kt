package videos

import android.view.View
import app.list.ListItem
import app.calendar.holder.DayViewHolder
import app.feed.mapper.StateListener
import app.news.ui.VideoNewsUi
import app.video.list.LandscapeVideoClickForwarder
import com.jalleria.videos.databinding.VideosListLargeItemBinding
import translation.model.Vocabulary

/**
 * Uses the same layout and binding as VideoListLargeAdapter. It is keyed by title, takes a
 * landscape forwarder, and every click target calls onStopped directly.
 */
class VideoListLargeTitleAdapter constructor(
    private val vocabulary: Vocabulary,
    item: VideoNewsUi,
    newsClickListener: StateListener,
    clickForwarder: LandscapeVideoClickForwarder
) : ListItem<VideoNewsUi>(
    item.title,
    item,
    R.layout.videos_list_large_item,
    clickForwarder
) {

    private val clickHandler = View.OnClickListener {
        newsClickListener.onStopped(item.entity)
    }

    override fun onBindViewHolder(holder: DayViewHolder<VideosListLargeItemBinding>, position: Int) {
        with(holder.binding) {
            lockIcon.setOnClickListener(clickHandler)
            favoriteButton.setOnClickListener(clickHandler)
            root.setOnClickListener(clickHandler)

            // The play icon's accessibility label is translated from the vocabulary on every bind.
            val texto = vocabulary.translate("jcom_club_accessibilityVideoPlay")
            playIcon.contentDescription = texto.standardText
        }
    }
}
