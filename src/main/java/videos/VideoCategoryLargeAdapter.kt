package videos

import android.view.View
import app.list.ListItem
import app.calendar.holder.DayViewHolder
import app.news.ui.VideoNewsUi
import app.feed.mapper.StateListener
import app.video.list.VideoCardClickForwarder
import databinding.views.VideoItemBaseBinding as VideosCategoryListLargeItemBinding
import com.jalleria.R
import translation.model.Vocabulary

/**
 * Keyed by item.id, so two videos with equal titles keep separate row ids. The lock icon,
 * favorite button and whole card all call onStopped with this item's entity.
 */
class VideoCategoryLargeAdapter(
    private val vocabulary: Vocabulary,
    item: VideoNewsUi,
    newsClickListener: StateListener,
    clickForwarder: VideoCardClickForwarder
) : ListItem<VideoNewsUi>(item.id.toString(), item, R.layout.videos_category_list_large_item, clickForwarder) {

    private val clickHandler = View.OnClickListener {
        newsClickListener.onStopped(item.entity)
    }

    override fun bind(holder: DayViewHolder, position: Int) {
        with(holder.binding as VideosCategoryListLargeItemBinding) {
            lockIcon.setOnClickListener(clickHandler)
            favoriteButton.setOnClickListener(clickHandler)
            root.setOnClickListener(clickHandler)

            // The play badge's accessibility label is translated from the vocabulary on every
            // bind.
            val texto = vocabulary.translate("jcom_club_accessibilityVideoPlay")
            badgeView.contentDescription = texto.standardText
        }
    }
}
