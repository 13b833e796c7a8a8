/*
 * Describes a single news row using the model's singleViewType; a tap reports the news item to the
 * listener, and binding hands that same listener to the inner newsList view.
 */
package news

import app.calendar.holder.DayViewHolder
import app.feed.mapper.StateListener
import app.list.ListItem as RxItem
import app.news.ui.ContentItem
import com.jalleria.news.R
import app.ui.binding.NewsListBindingImpl as NewsListItemBinding

class NewsListAdapter(private val newsClickListener: StateListener,
                      model: ContentItem) :
        RxItem<ContentItem>(model.singleViewType, 
                            model, 
                            R.layout.news_list_item, 
                            onClick = { newsClickListener.onStopped(model.newsItem) }) {

    // Any change produces the fixed "IS_FAVORITE" payload.
    override fun getChangePayload(post: RxItem<*>) = "IS_FAVORITE"
    
    override fun bind(holder: DayViewHolder, position: Int) {
        val binding = holder.binding as NewsListItemBinding
        (binding.newsList).newsClickListener = newsClickListener
    }

}
