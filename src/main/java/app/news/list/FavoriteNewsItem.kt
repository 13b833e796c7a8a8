/*
 * Builds the list row for one favourite news entry, keyed by the content id and using the
 * home_favorite_news_item_list_item layout. bind hides the favourite toggle on tablet layouts. It
 * then routes share, toggle and row taps through one shared FavoriteNewsClickListener, and unbind
 * cancels Glide image loads so a recycled row shows no stale pictures.
 */
package app.news.list

import app.list.ListItem
import android.view.View
import android.widget.ImageView
import android.widget.ToggleButton
import app.livedata.FragmentUtils
import app.logging3.CrashlyticsLog
import app.news.ui.ContentItem
import app.view.bridge.FavouriteNewsBridge
import com.bumptech.glide.Glide
import app.ui.binding.NewsListBindingBase as HomeFavoriteNewsItemListItemBinding
import app.calendar.holder.DayViewHolder
import app.calendar.holder.ItemHolder as BaseItem
import com.jalleria.R

class FavoriteNewsItem(data: ContentItem, newsClickListener: FavouriteNewsBridge, onBind: ((BaseItem<ContentItem>) -> Unit)?) :
        ListItem<ContentItem>(data.id, data, R.layout.home_favorite_news_item_list_item, onBind) {

    /**
     * Created once per item and reused on every bind; kind 0 makes favourite_button the toggle
     * that reports onChanged.
     */
    val clickListener = FavoriteNewsClickListener(newsClickListener, data, 0)

    override fun bind(holder: DayViewHolder, position: Int) {
        val binding = holder.binding as HomeFavoriteNewsItemListItemBinding
        val view = binding.root

        val toggle = view.findViewById<View>(R.id.favourite_button)!!
        // INVISIBLE rather than GONE keeps the toggle's space, so the row's layout is the same on
        // tablets and phones.
        toggle.visibility = if (FragmentUtils.isTabletLayout(holder.context)) View.INVISIBLE else View.VISIBLE

        val share = view.findViewById<ImageView>(R.id.share_button)!!
        share.setOnClickListener(clickListener)
        view.findViewById<ToggleButton>(R.id.favourite_button)!!.setOnClickListener(clickListener)
        // Taps on the row outside share and toggle reach the listener's else branch and report
        // onStopped.
        view.setOnClickListener(clickListener)
    }

    override fun unbind(holder: DayViewHolder) {
        val binding = holder.binding as HomeFavoriteNewsItemListItemBinding
        val view = binding.root
        val logo = view.findViewById<ImageView>(R.id.journal_logo)!!
        val image = view.findViewById<ImageView>(R.id.news_item_img)!!
        // If the first clear throws, the second is skipped; a RuntimeException is logged under the
        // Glide tag instead of crashing the unbind.
        try {
            Glide.with(logo).clear(logo)
            Glide.with(image).clear(image)
        } catch (e: RuntimeException) {
            CrashlyticsLog.logDebug("Glide", e.message.orEmpty())
        }
    }

}
