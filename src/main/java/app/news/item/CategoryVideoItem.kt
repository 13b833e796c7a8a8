/*
 * Binds one video news entry into the category video row layout and releases its image loads when
 * the row is recycled. bind hides the add button on tablet layouts and attaches one
 * CascadeClickHandler, built from the entry and listener, to the right badge, the add button and
 * the row itself. It also sets translated accessibility labels. onViewRecycled clears Glide
 * requests on the left badge and logo views.
 */
package app.news.item

import android.view.View
import app.calendar.holder.DayViewHolder
import app.calendar.holder.ItemHolder
import app.feed.mapper.StateListener
import app.list.ListItem
import app.logging3.CrashlyticsLog
import app.news.ui.VideoNewsUi
import app.livedata.isTabletLayout
import com.bumptech.glide.Glide
import com.renrovo.divamobilelib.ui.cascade.CascadeClickHandler
import com.jalleria.R
import com.jalleria.coremedia.databinding.CategoryVideoItemListItemBinding
import translation.model.Vocabulary

class CategoryVideoItem(
    private val vocabulary: Vocabulary,
    data: VideoNewsUi,
    newsClickListener: StateListener,
    clickHandler: (ItemHolder<VideoNewsUi>) -> Unit
) : ListItem<VideoNewsUi>(data.title, data, R.layout.list_category_video_item, clickHandler) {

    /**
     * This field shadows the constructor's clickHandler lambda inside the class. That lambda goes
     * only to ListItem, while this handler is the one attached to views in bind.
     */
    private val clickHandler: CascadeClickHandler = CascadeClickHandler(1, newsClickListener, data)

    override fun bind(holder: DayViewHolder, pos: Int) {
        val binding = holder.binding as CategoryVideoItemListItemBinding
        // INVISIBLE rather than GONE keeps the add button's space, so the row layout is the same
        // on tablets while the button is not shown.
        binding.add.visibility = if (holder.context.isTabletLayout()) View.INVISIBLE else View.VISIBLE

        binding.rightBadge.setOnClickListener(clickHandler)
        binding.add.setOnClickListener(clickHandler)
        binding.root.setOnClickListener(clickHandler)

        // The center badge and the icon both get the standardText of the same translated play
        // label.
        binding.centerBadge.contentDescription =
            vocabulary.translate("jcom_club_accessibilityVideoPlay").standardText
        binding.icon.contentDescription =
            vocabulary.translate("jcom_club_accessibilityVideoPlay").standardText
    }

    override fun onViewRecycled(holder: DayViewHolder) {
        val binding = holder.binding as CategoryVideoItemListItemBinding
        val thumbnail = binding.logo
        val icon = binding.leftBadge

        // A RuntimeException from Glide is logged at debug level with its message, or empty text
        // if it has none, instead of escaping from recycling.
        try {
            Glide.with(icon).clear(icon)
            Glide.with(thumbnail).clear(thumbnail)
        } catch (e: RuntimeException) {
            CrashlyticsLog.logDebug("Glide", e.message.orEmpty())
        }
    }
}
