/*
 * Wraps a horizontal news pager model as a list row. bind only passes the click listener, received
 * as HomeNewsView and kept as StateListener, to the pager view and does not push the pager model
 * itself.
 */
package app.home.items2

import app.R
import app.calendar.holder.DayViewHolder
import app.databinding.NewsPagerBaseBinding
import app.list.ListItem
import app.feed.mapper.StateListener
import app.news.ui.NewsHorizontalPagerUI
import app.news3.HomeNewsView

class NewsPagerItem(id: String, pager: NewsHorizontalPagerUI, newsClickListener: HomeNewsView) : ListItem<NewsHorizontalPagerUI>(id, pager, R.layout.home_news_pager_list_item) {

    private val newsClickListener: StateListener = newsClickListener

    override fun bind(holder: DayViewHolder, position: Int) {
        val binding = holder.binding as NewsPagerBaseBinding
        binding.pagerView.newsClickListener = newsClickListener
    }
}
