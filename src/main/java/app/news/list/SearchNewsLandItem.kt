/*
 * Builds the landscape search-result row for one ContentItem, keyed by its id. bind routes icon,
 * toggle and row taps through one SearchNewsClickListener of kind 0, so each tap becomes a
 * StateListener start, change or stop. createViewHolder narrows the root to a fixed dimension
 * width when the layout is landscape. unbind cancels Glide loads on the logo and thumbnail.
 */
package app.news.list

import app.list.ListItem
import android.view.LayoutInflater
import android.view.ViewGroup
import app.news.ui.ContentItem
import app.logging3.CrashlyticsLog
import app.livedata.FragmentUtils
import app.feed.mapper.StateListener as SearchNewsListener
import app.calendar.holder.DayViewHolder
import app.calendar.holder.ItemHolder as BaseItem
import com.jalleria.R
import com.bumptech.glide.Glide
import app.ui.binding.ToggleItemBinding as SearchNewsLandListItemBinding

class SearchNewsLandItem(data: ContentItem, newsClickListener: SearchNewsListener,
                         onBind: ((BaseItem<ContentItem>) -> Unit)?) :
        ListItem<ContentItem>(data.id, data, R.layout.search_news_land_list_item, onBind) {

    /**
     * Created once per item and reused across binds; kind 0 casts the listener to StateListener on
     * each click.
     */
    val clickListener = SearchNewsClickListener(newsClickListener, data, 0)

    override fun bind(holder: DayViewHolder, position: Int) {
        val binding = holder.binding as SearchNewsLandListItemBinding
        binding.icon.setOnClickListener(clickListener)
        binding.toggle.setOnClickListener(clickListener)
        binding.root.setOnClickListener(clickListener)
    }

    override fun createViewHolder(viewType: Int, inflater: LayoutInflater?, parent: ViewGroup): DayViewHolder {
        val holder = super.createViewHolder(viewType, inflater, parent)
        // Other layouts keep the root width given by the inflated layout.
        if (FragmentUtils.isLandscapeLayout(parent.context)){
            val binding = holder.binding
            val latestRoot = binding.root
            val layoutParams = binding.root.layoutParams
            layoutParams.width = parent.context.resources.getDimensionPixelSize(R.dimen.news_item_width_right_center_land)
            // Writing back through setLayoutParams is what requests a relayout with the new width.
            latestRoot.layoutParams = layoutParams
        }
        return holder
    }

    override fun unbind(holder: DayViewHolder) {
        val binding = holder.binding as SearchNewsLandListItemBinding
        val image = binding.thumbnail
        val logo = binding.logo
        // A throw from the logo clear skips the thumbnail clear; RuntimeException is logged under
        // the Glide tag rather than rethrown.
        try {
            Glide.with(logo).clear(logo)
            Glide.with(image).clear(image)
        } catch (e: RuntimeException) {
            CrashlyticsLog.logDebug("Glide", e.message.orEmpty())
        }
    }
}
