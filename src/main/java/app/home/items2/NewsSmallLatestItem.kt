/*
 * Shows a news category in the small latest-news layout. bind hands both listeners to the inner
 * view. It then labels the logo and content title for accessibility with the title and subtitle of
 * the category's first item.
 */
package app.home.items2

import android.view.View
import app.R
import app.calendar.holder.DayViewHolder
import app.databinding.SmallLatestBaseBinding
import app.list.ListItem
import app.feed.mapper.StateListener
import app.home.model.NewsCategoryItemsUI
import app.news3.HomeNewsView
import app.ui.carousel.SeeMoreClickListener

class NewsSmallLatestItem(id: String, category: NewsCategoryItemsUI, newsClickListener: HomeNewsView, seeMoreClickListener: HomeNewsView) :
        ListItem<NewsCategoryItemsUI>(id, category, R.layout.home_small_latest_news_list_item) {

    private val newsClickListener: StateListener
    private val seeMoreClickListener: SeeMoreClickListener

    /**
     * Both listeners arrive as HomeNewsView and are stored under the narrower interfaces the view
     * accepts.
     */
    init {
        this.newsClickListener = newsClickListener
        this.seeMoreClickListener = seeMoreClickListener
    }

    override fun bind(holder: DayViewHolder, position: Int) {
        val binding = holder.binding as SmallLatestBaseBinding
        val view = binding.smallLatestView
        view.newsClickListener = newsClickListener
        view.seeMoreClickListener = seeMoreClickListener

        val logoView = view.findViewById<View>(R.id.news_logo_view)
        val item = this.item
        if (logoView != null) {
            // position is the row's place in the outer list, not an index into the category's items.
            logoView.setContentDescription(item.items.firstOrNull()?.title)
        }
        // findViewById returns null when the view is absent, and that view is then skipped; an
        // empty items list gives a null description.
        val contentTitleView = view.findViewById<View>(R.id.content_title_view)
        if (contentTitleView != null) {
            contentTitleView.setContentDescription(item.items.firstOrNull()?.subtitle)
        }
    }
}
