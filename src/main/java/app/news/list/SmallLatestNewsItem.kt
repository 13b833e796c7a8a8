/*
 * Builds the small latest-news row for one ContentItem. bind routes icon, toggle and row taps
 * through one SmallLatestNewsClickListener of kind 0, which turns them into start, change or stop
 * calls on the category listener. createViewHolder fixes the root width from a dimension resource
 * in landscape, and unbind cancels Glide loads so recycled rows drop old images.
 */
package app.news.list

import app.list.ListItem
import android.view.LayoutInflater
import android.view.ViewGroup
import app.news.ui.ContentItem
import app.logging3.CrashlyticsLog
import app.livedata.FragmentUtils
import com.bumptech.glide.Glide
import app.home.news.NewsCategorySmallLatestListener
import app.ui.binding.EntitlementRowBinding as HomeSmallLatestNewsItemListItemBinding
import app.calendar.holder.DayViewHolder
import app.calendar.holder.ItemHolder as BaseItem
import com.jalleria.R

class SmallLatestNewsItem(data: ContentItem, newsClickListener: NewsCategorySmallLatestListener,
                          onBind: ((BaseItem<ContentItem>) -> Unit)?) :
        ListItem<ContentItem>(data.id, data, R.layout.home_small_latest_news_item_list_item, onBind) {

    /**
     * A NewsCategorySmallLatestListener is accepted where SmallLatestNewsClickListener takes a
     * StateListener, so it must be a StateListener subtype for this to compile.
     */
    val newsItemClickListener = SmallLatestNewsClickListener(newsClickListener, data, 0)

    override fun bind(holder: DayViewHolder, position: Int) {
        val binding = holder.binding as HomeSmallLatestNewsItemListItemBinding
        binding.icon.setOnClickListener(newsItemClickListener)
        binding.toggle.setOnClickListener(newsItemClickListener)
        binding.root.setOnClickListener(newsItemClickListener)
    }

    override fun createViewHolder(viewType: Int, inflater: LayoutInflater?, parent: ViewGroup): DayViewHolder {
        val holder = super.createViewHolder(viewType, inflater, parent)
        // Portrait and other layouts keep the inflated width.
        if (FragmentUtils.isLandscapeLayout(parent.context)){
            val binding = holder.binding
            val latestRoot = binding.root
            val layoutParams = binding.root.layoutParams
            layoutParams.width = parent.context.resources.getDimensionPixelSize(R.dimen.news_item_width_right_center_land)
            // Assigning the edited params back through setLayoutParams requests the relayout;
            // editing the width field alone would not.
            latestRoot.layoutParams = layoutParams
        }
        return holder
    }

    override fun unbind(holder: DayViewHolder) {
        val binding = holder.binding as HomeSmallLatestNewsItemListItemBinding
        val logo = binding.logo
        val image = binding.thumbnail
        // The thumbnail is cleared before the logo, so a throw there leaves the logo load running;
        // the RuntimeException is only logged.
        try {
            Glide.with(image).clear(image)
            Glide.with(logo).clear(logo)
        } catch (e: RuntimeException) {
            CrashlyticsLog.logDebug("Glide", e.message.orEmpty())
        }
    }

}
