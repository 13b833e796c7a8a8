/*
 * Renders a titled vertical list of news stories inside one outer row. bind sets the title and
 * wraps each ContentItem in a HomeListItem. Each wrapped item's click calls onStopped on the
 * stored listener with that item's entity. The new list is then submitted to the inner
 * PooledDispatcher adapter.
 */
package app.home.items2

import androidx.recyclerview.widget.LinearLayoutManager
import app.R
import app.calendar.holder.DayViewHolder
import app.databinding.ResultsBaseBinding
import app.list.ListItem
import app.dispatch2.PooledDispatcher
import app.feed.mapper.StateListener
import app.home.model.HomeNewsListUI
import app.news3.HomeNewsView
import app.news.ui.ContentItem
import home.calendar.adapter.HomeListItem

class NewsListItem(id: String, listItem: HomeNewsListUI, newsClickListener: HomeNewsView) : ListItem<HomeNewsListUI>(id, listItem, R.layout.home_news_list_list_item) {

    private val newsClickListener: StateListener = newsClickListener

    override fun bind(holder: DayViewHolder, position: Int) {
        val binding = holder.binding as ResultsBaseBinding
        val recyclerView = binding.list
        var dispatcher: PooledDispatcher?
        // The inner list is set up once, on first bind.
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(holder.context)
            recyclerView.adapter = PooledDispatcher(true)
        }

        // The cast holds because the adapter is installed together with the layout manager; a
        // recycled holder keeps both, so later binds only resubmit data.
        dispatcher = recyclerView.adapter as PooledDispatcher
        val item = this.item
        val title = item.title
        binding.title.text = title

        val news: List<ContentItem> = item.news
        val result = news.size
        val homeList = ArrayList<ListItem<*>>(result)

        for (newQ: ContentItem in news) {
            homeList.add(
                    HomeListItem(newQ) { clickedItem -> newsClickListener.onStopped((clickedItem.item as ContentItem).entity) }
            )
        }
        dispatcher.submitList(homeList)
    }
}
