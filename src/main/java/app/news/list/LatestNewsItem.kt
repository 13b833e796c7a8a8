/*
 * Builds the latest-news row item for one ContentItem. bind routes icon, toggle and row taps
 * through one MultiSourceClickListener of kind 0, which maps share, favourite and other views to
 * StateListener start, change and stop. createViewHolder fixes the row width from a dimension
 * resource in landscape, and unbind cancels Glide loads on the logo and thumbnail.
 */
package app.news.list

import app.list.ListItem
import android.view.LayoutInflater
import android.view.ViewGroup
import app.feed.mapper.StateListener
import app.news.ui.ContentItem
import app.logging3.CrashlyticsLog
import app.livedata.FragmentUtils
import com.bumptech.glide.Glide
import app.ui.binding.ToggleRowBinding as HomeLatestNewsItemListItemBinding
import app.calendar.holder.DayViewHolder
import app.calendar.holder.ItemHolder as BaseItem
import com.jalleria.R

class LatestNewsItem(data: ContentItem, newsClickListener: StateListener,
                     onBind: ((BaseItem<ContentItem>) -> Unit)?) :
        ListItem<ContentItem>(data.id, data, R.layout.home_latest_news_item_list_item, onBind) {

    /**
     * Kind 0 makes the listener cast the second argument to StateListener and the third to
     * ContentItem, which matches what is passed here.
     */
    val newsItemClickListener = MultiSourceClickListener(0, newsClickListener, data)

    override fun bind(holder: DayViewHolder, position: Int) {
        val binding = holder.binding as HomeLatestNewsItemListItemBinding
        binding.icon.setOnClickListener(newsItemClickListener)
        binding.toggle.setOnClickListener(newsItemClickListener)
        binding.root.setOnClickListener(newsItemClickListener)
    }

    override fun createViewHolder(viewType: Int, inflater: LayoutInflater?, parent: ViewGroup): DayViewHolder {
        val holder = super.createViewHolder(viewType, inflater, parent)
        // Only landscape layouts change the width; other layouts keep the width from the inflated
        // layout.
        if (FragmentUtils.isLandscapeLayout(parent.context)){
            val binding = holder.binding
            val latestRoot = binding.root
            val layoutParams = binding.root.layoutParams
            layoutParams.width = parent.context.resources.getDimensionPixelSize(R.dimen.news_item_width_right_center_land)
            // Changing the width field alone does not relayout; assigning the params back through
            // setLayoutParams requests a new layout.
            latestRoot.layoutParams = layoutParams
        }
        return holder
    }

    override fun unbind(holder: DayViewHolder) {
        val binding = holder.binding as HomeLatestNewsItemListItemBinding
        val image = binding.thumbnail
        val logo = binding.logo
        // A throw from the first clear skips the second; RuntimeException is logged under the
        // Glide tag and not rethrown.
        try {
            Glide.with(logo).clear(logo)
            Glide.with(image).clear(image)
        } catch (e: RuntimeException) {
            CrashlyticsLog.logDebug("Glide", e.message.orEmpty())
        }
    }
}
