/*
 * Builds one list row for either a news category or a video category, chosen by which constructor
 * is called. Each constructor fixes the layout and records a kind flag, 0 for news and 1 for
 * video. bind branches on that flag to cast the holder's binding to the matching type and passes
 * both listeners to the inner list view. Only the news branch also sets accessibility
 * descriptions, taken from the first item of the category.
 */
package app.home.items2

import android.view.View
import app.R
import app.calendar.holder.DayViewHolder
import app.databinding.NewsCategoryBaseBinding
import app.databinding.VideoBaseBinding
import app.list.ListItem
import app.feed.mapper.StateListener
import app.home.model.NewsCategoryItemsUI
import app.news3.HomeNewsView
import app.ui.carousel.SeeMoreClickListener
import home.video.ItemClickListener
import video.categories.VideoCategoryItemsUi

class LargeCategoryItem : ListItem<Any> {

    /**
     * Set only by the constructors; any value other than 0 takes the video branch in bind.
     */
    private val kind: Int
    private val newsClickListener: StateListener
    private val seeMoreClickListener: SeeMoreClickListener

    constructor(id: String,
                category: NewsCategoryItemsUI,
                newsClickListener: HomeNewsView,
                seeMoreClickListener: HomeNewsView) : super(
            id,
            category,
            R.layout.home_large_news_list_item
    ) {
        kind = 0
        this.newsClickListener = newsClickListener
        this.seeMoreClickListener = seeMoreClickListener
    }

    constructor(id: String,
                category: VideoCategoryItemsUi,
                newsClickListener: ItemClickListener,
                seeMoreClickListener: ItemClickListener) : super(
            id,
            category,
            R.layout.home_latest_video_list_item
    ) {
        kind = 1
        this.newsClickListener = newsClickListener
        this.seeMoreClickListener = seeMoreClickListener
    }

    override fun bind(holder: DayViewHolder, position: Int) {
        val viewType = this.kind
        val seeMoreListener = seeMoreClickListener
        val newsListener = newsClickListener
        when (viewType) {
            0 -> {
                val binding = holder.binding as NewsCategoryBaseBinding
                val view = binding.list
                view.newsClickListener = newsListener
                view.seeMoreClickListener = seeMoreListener
                val logoView = view.findViewById<View>(R.id.news_logo_view)
                // This cast holds because kind 0 is set only by the constructor that takes a
                // NewsCategoryItemsUI.
                val item = this.item as NewsCategoryItemsUI
                // findViewById returns null when the view is absent, so each description is set
                // only if its view exists; an empty items list gives a null description.
                if (logoView != null) {
                    // position is the row's place in the outer list, not an index into the
                    // category's items.
                    logoView.setContentDescription(item.items.firstOrNull()?.title)
                }
                val contentTitleView = view.findViewById<View>(R.id.content_title_view)
                if (contentTitleView != null) {
                    contentTitleView.setContentDescription(item.items.firstOrNull()?.subtitle)
                }
            }
            else -> {
                val binding = holder.binding as VideoBaseBinding
                val view = binding.list
                view.newsClickListener = newsListener
                view.seeMoreClickListener = seeMoreListener
            }
        }
    }
}
