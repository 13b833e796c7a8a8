package presenter

import app.calendar.holder.DayViewHolder
import app.list.ListItem
import app.news.ui.NewsPageUI
import app.ui.binding.NewsListBindingBase2
import com.jalleria.R
import com.jalleria.coremedia.corenews.views.NewsPagerView

/** One page of the news pager: up to three stories, whose clicks go to the pager's listener. */
class NewsPageItem(page: NewsPageUI, private val pager: NewsPagerView, id: String) :
    ListItem<NewsPageUI>(id, page, R.layout.news_pager_item_list_item) {

    override fun bind(holder: DayViewHolder, position: Int) {
        val binding = holder.binding as NewsListBindingBase2
        listOf(binding.newsListTop, binding.newsListMiddle, binding.newsListBottom).forEach {
            it.newsClickListener = pager.newsClickListener
        }
    }
}
