/*
 * Binds one latest-video row. A single VideoClickListener built from the row's VideoNewsUi takes
 * clicks from three views and passes them to the news listener. Both play badges get the same
 * translated accessibility text. On unbind, pending Glide loads are cleared from the thumbnail and
 * title before the holder is reused.
 */
package app.home.items

import com.jalleria.R
import app.calendar.holder.DayViewHolder
import app.calendar.holder.ItemHolder
import app.databinding.EntitlementBaseBinding
import app.feed.mapper.StateListener as LatestVideosClickListener
import app.list.ListItem
import app.news.ui.VideoNewsUi
import app.logging3.CrashlyticsLog
import translation.model.Vocabulary
import com.bumptech.glide.Glide

class LatestVideoItem(
    private val vocabulary: Vocabulary,
    data: VideoNewsUi,
    newsClickListener: LatestVideosClickListener,
    options: ((ItemHolder<VideoNewsUi>) -> Unit)?
) :
    ListItem<VideoNewsUi>(data.title, data, R.layout.home_latest_video_item_list_item, options) {

    /**
     * Click type 0 is passed, and this one instance is shared by every view wired in bind.
     */
    val videoClickListener = VideoClickListener(newsClickListener, data, 0)

    override fun bind(holder: DayViewHolder, position: Int) {
        with(holder.binding as EntitlementBaseBinding) {
            actionButton.setOnClickListener(videoClickListener)
            // The toggle's id is what makes VideoClickListener send a favourite change; the action
            // button and root are dispatched by their own ids.
            toggle.setOnClickListener(videoClickListener)
            root.setOnClickListener(videoClickListener)
            badgeTwo.contentDescription =
                vocabulary.get("jcom_club_accessibilityVideoPlay").standardText
            playIcon.contentDescription =
                vocabulary.get("jcom_club_accessibilityVideoPlay").standardText
        }
    }

    override fun unbind(holder: DayViewHolder) {
        with(holder.binding as EntitlementBaseBinding) {
            // Any RuntimeException from the Glide calls is logged, with an empty message when it
            // has none, instead of propagating, so unbinding the row carries on.
            try {
                Glide.with(thumbnail).clear(thumbnail)
                Glide.with(title).clear(title)
            } catch (exception: RuntimeException) {
                CrashlyticsLog.logDebug("Glide", exception.message ?: "")
            }
        }
    }
}
