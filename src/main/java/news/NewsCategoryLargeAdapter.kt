/*
 * Describes one large news-category row in a list: the base item takes the model's viewType and
 * the row layout, and a tap on the row reports the model's news item to the given StateListener
 * through onStopped. On binding, the icon, toggle and root views share one ActionClickListener,
 * and the icon and toggle get accessibility descriptions looked up in the vocabulary.
 */
package news

import app.calendar.holder.DayViewHolder
import app.feed.mapper.StateListener
import app.list.ListItem as RxItem
import app.news.ui.ContentItem
import com.renrovo.divamobilelib.ui.AdditionalInfo.ActionClickListener
import com.jalleria.news.R
import app.databinding2.ToggleHeaderBinding as NewsCategoryLargeListItemBinding
import translation.model.Vocabulary

class NewsCategoryLargeAdapter(model: ContentItem,
                               newsClickListener: StateListener,
                               private val vocabulary: Vocabulary) :
        RxItem<ContentItem>(model.viewType,
                            model,
                            R.layout.news_category_large_list_item,
                            onClick = { newsClickListener.onStopped(model.newsItem) }) {


    override fun bind(holder: DayViewHolder, position: Int) {
        val binding = holder.binding as NewsCategoryLargeListItemBinding
        binding.iconView.setOnClickListener(clickListener)
        binding.toggleButton.setOnClickListener(clickListener)
        binding.root.setOnClickListener(clickListener)

        binding.iconView.contentDescription = vocabulary.getTranslation("jcom_club_accessibilityShare").value
        binding.toggleButton.contentDescription = vocabulary.getTranslation("jcom_club_accessibilityAddToFavorite").value
    }

    // Property initializers run during construction, so this listener exists before any bind and
    // is reused on every bind.
    private val clickListener = ActionClickListener(3, newsClickListener, model)
}
