/*
 * Binds one news content row. A single FavoriteNewsClickListener, built from the small-category
 * listener and the content, handles clicks on the bottom icon, the whole row and the toggle.
 * Descriptions come from the binding's own contentItem rather than from the constructor data.
 */
package app.home.items2

import app.R
import app.calendar.holder.DayViewHolder
import app.databinding.ToggleControlsBinding
import app.list.ListItem
import app.home.news.NewsCategorySmallListener
import app.logging3.CrashlyticsLog
import app.news.list.FavoriteNewsClickListener
import app.news.ui.ContentItem
import com.bumptech.glide.Glide

class NewsCategoryItem(data: ContentItem, newsClickListener: NewsCategorySmallListener, clickHandler: ClickHandler) :
        ListItem<ContentItem>(data.id, data, R.layout.home_news_category_item_list_item, clickHandler) {

    private val clickListener: FavoriteNewsClickListener

    init {
        // Built once per item in init, so every bind reuses the same listener instance.
        this.clickListener = FavoriteNewsClickListener(newsClickListener, data, 1)
    }

    override fun bind(holder: DayViewHolder, position: Int) {
        val binding = holder.binding as ToggleControlsBinding
        val listener = clickListener
        val bottomIconView = binding.bottomIconView
        val contentItem = binding.contentItem
        bottomIconView.setOnClickListener(listener)
        // contentItem is nullable on the binding, so a binding without an item gets a null
        // description.
        bottomIconView.setContentDescription(contentItem?.title)

        binding.root.setOnClickListener(listener)

        val toggleView = binding.toggleView
        val toggleContentItem = binding.contentItem
        toggleView.setOnClickListener(listener)
        toggleView.setContentDescription(toggleContentItem?.subtitle)
    }

    // Cancels pending image loads of the recycled row.
    override fun unbind(holder: DayViewHolder) {
        val binding = holder.binding as ToggleControlsBinding
        val imageView = binding.iconView
        val rightIconView = binding.rightIconView
        try {
            Glide.with(rightIconView).clear(rightIconView)
            Glide.with(imageView).clear(imageView)
        } catch (e: RuntimeException) {
            CrashlyticsLog.logDebug("Glide", e.message ?: "")
        }

    }
}
