/*
 * Describes one large news row: a tap reports the model's news item to the StateListener through
 * onStopped, and binding routes the arrow, toggle and root views to one
 * SmallLatestNewsClickListener while labelling the arrow and toggle for accessibility from the
 * vocabulary.
 */
package news

import app.calendar.holder.DayViewHolder
import app.feed.mapper.StateListener
import app.list.ListItem as RxItem
import app.news.list.SmallLatestNewsClickListener
import app.news.ui.ContentItem
import com.jalleria.news.R
import app.databinding2.ToggleHeaderBinding as NewsLargeListItemBinding
import translation.model.Vocabulary

class NewsLargeListAdapter(model: ContentItem,
                           newsClickListener: StateListener,
                           private val vocabulary: Vocabulary) :
        RxItem<ContentItem>(model.viewType,
                            model,
                            R.layout.news_large_list_item,
                            onClick = { newsClickListener.onStopped(model.newsItem) }) {

    override fun bind(holder: DayViewHolder, position: Int) {
        val binding = holder.binding as NewsLargeListItemBinding
        binding.arrowView.setOnClickListener(clickListener)
        binding.toggleButton.setOnClickListener(clickListener)

        // The translations are looked up on each bind, so the labels show whatever the vocabulary
        // returns at that time.
        binding.arrowView.contentDescription = vocabulary.getTranslation("jcom_club_accessibilityShare").value
        binding.toggleButton.contentDescription = vocabulary.getTranslation("jcom_club_accessibilityAddToFavorite").value

        binding.root.setOnClickListener(clickListener)
    }

    // Created once with the adapter, before any bind, and shared by all three views.
    private val clickListener = SmallLatestNewsClickListener(newsClickListener, model, 1)
}
