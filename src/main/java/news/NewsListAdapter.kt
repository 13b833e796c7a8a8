package news

import app.calendar.holder.DayViewHolder
import app.feed.mapper.StateListener
import app.list.ListItem
import app.news.ui.ContentItem
import com.jalleria.news.R
import app.ui.binding.NewsListBindingImpl

class NewsListAdapter(private val newsClickListener: StateListener,
                      model: ContentItem) :
        ListItem<ContentItem>(model.singleViewType, 
                            model, 
                            R.layout.news_list_item, 
                            onClick = { newsClickListener.onStopped(model.newsItem) }) {

    // Same payload whatever item it is compared with, so every change reports this one payload.
    override fun getChangePayload(post: ListItem<*>) = "IS_FAVORITE"
    
    override fun bind(holder: DayViewHolder, position: Int) {
        // Cast fails if the holder was inflated from another layout.
        val binding = holder.binding as NewsListBindingImpl
        (binding.newsList).newsClickListener = newsClickListener
    }

}
