/*
 * Binds one video news entry into the favourite video row and releases its image loads when the
 * row is recycled. The binding is EntitlementItemBinding imported under another name. Every click
 * on the logo, right badge, toggle or row goes to one VideoClickHandler built from the
 * constructor's listener and entry, so the clicked view's id decides which listener callback runs.
 * onViewRecycled clears Glide requests on the left badge and logo.
 */
package app.news.item

import android.view.View
import app.calendar.holder.DayViewHolder
import app.calendar.holder.ItemHolder
import app.list.ListItem
import app.logging3.CrashlyticsLog
import app.feed.mapper.StateListener as NewsClickListener
import app.news.ui.VideoNewsUi
import app.livedata.isTabletLayout
import com.bumptech.glide.Glide
import app.ui.binding.EntitlementItemBinding as HomeFavoriteVideoItemListItemBinding
import com.jalleria.R
import translation.model.Vocabulary

class FavoriteVideoItem(
    private val vocabulary: Vocabulary,
    data: VideoNewsUi,
    newsClickListener: NewsClickListener,
    clickHandler: (ItemHolder<VideoNewsUi>) -> Unit
) : ListItem<VideoNewsUi>(data.title, data, R.layout.home_favorite_video_item_list_item, clickHandler) {

    /**
     * This field shadows the constructor's clickHandler lambda, which is passed only to ListItem.
     * Only this handler is attached to views.
     */
    private val clickHandler: VideoClickHandler = VideoClickHandler(newsClickListener, data)

    override fun bind(holder: DayViewHolder, pos: Int) {
        val binding = holder.binding as HomeFavoriteVideoItemListItemBinding

        // On tablet layouts the toggle becomes INVISIBLE, which keeps its layout space while
        // hiding it.
        binding.toggle.visibility = if (holder.context.isTabletLayout()) View.INVISIBLE else View.VISIBLE

        // One shared handler serves all four views and dispatches by view id.
        binding.logo.setOnClickListener(clickHandler)
        binding.rightBadge.setOnClickListener(clickHandler)
        binding.toggle.setOnClickListener(clickHandler)
        binding.root.setOnClickListener(clickHandler)

        // Here the right badge, rather than a center badge, carries the play label along with the
        // icon.
        binding.rightBadge.contentDescription =
            vocabulary.translate("jcom_club_accessibilityVideoPlay").standardText
        binding.icon.contentDescription =
            vocabulary.translate("jcom_club_accessibilityVideoPlay").standardText
    }

    override fun onViewRecycled(holder: DayViewHolder) {
        val binding = holder.binding as HomeFavoriteVideoItemListItemBinding
        val thumbnail = binding.logo
        val icon = binding.leftBadge

        // A RuntimeException from either Glide call is logged at debug level with its message, or
        // empty text, instead of propagating.
        try {
            Glide.with(icon).clear(icon)
            Glide.with(thumbnail).clear(thumbnail)
        } catch (e: RuntimeException) {
            CrashlyticsLog.logDebug("Glide", e.message.orEmpty())
        }
    }
}
