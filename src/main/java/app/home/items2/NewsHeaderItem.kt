/*
 * Turns a news header model into a list row whose id is the layout resource number as a string, so
 * every instance shares one id. bind only passes the two stored listeners to the header view.
 */
package app.home.items2

import app.R
import app.calendar.holder.DayViewHolder
import app.databinding.NewsHeaderBinding
import app.list.ListItem
import app.feed.mapper.StateListener
import app.home.model.HeaderItemUI
import app.home.model.NewsHeaderItemUI
import app.home2.AlbumActionHandler
import app.news3.HomeNewsView

class NewsHeaderItem(header: NewsHeaderItemUI, newsClickListener: HomeNewsView, arrowClickListener: HomeNewsView) : ListItem<HeaderItemUI>(R.layout.home_news_header_list_item.toString(), header, R.layout.home_news_header_list_item) {

    private val newsClickListener: StateListener = newsClickListener
    private val arrowClickListener: AlbumActionHandler = arrowClickListener

    /**
     * Throws ClassCastException if the holder's binding is not a NewsHeaderBinding; both listeners
     * arrive as HomeNewsView and are kept as the narrower types.
     */
    override fun bind(holder: DayViewHolder, position: Int) {
        val binding = holder.binding as NewsHeaderBinding
        val click = arrowClickListener
        val view = binding.headerView
        view.arrowClickListener = click
        view.newsClickListener = newsClickListener
    }

}
