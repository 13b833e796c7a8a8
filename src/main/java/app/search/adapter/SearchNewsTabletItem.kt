/*
 * Binds the search news row to a landscape pager binding. It sets the pager's click listener and
 * prepares a see-more button wired to a ClickDispatcher with index 10. On a tablet layout it
 * replaces the container's contents with a button that opens the club app's news home.
 */
package app.search.adapter

import android.view.View
import app.calendar.holder.DayViewHolder
import app.deeplink.OpenClubApp
import app.deeplink2.ContentType
import app.feed.mapper.Callback
import app.feed.mapper.StateListener
import app.list.ListItem
import app.listeners.ClickDispatcher
import app.livedata.isTabletLayout
import app.news.ui.NewsHorizontalPagerLandUI
import app.sections.state.ButtonFactory
import app.ui.carousel.SeeMoreClickListener
import com.jalleria.search.R
import ui.binding.NewsLandBinding as SearchNewsTabletItemBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import translation.model.Vocabulary

class SearchNewsTabletItem(
    data:NewsHorizontalPagerLandUI,
    private val newsClickListener: StateListener,
    val seeMoreClickListener: SeeMoreClickListener,
    private val navigationListener: Callback?
) : ListItem<NewsHorizontalPagerLandUI>(
    k = "news",
    data = data,
    layoutId = R.layout.search_news_tablet_item
), KoinComponent {

    /**
     * Injected lazily through KoinComponent; the lookup runs on the first access in bind, not at
     * construction.
     */
    private val stringsLazy: Lazy<Vocabulary> = inject()

    /**
     * One listener per item instance, shared by every bind of that item.
     */
    private val seeMoreOnClickListener: ClickDispatcher =
        ClickDispatcher(this, 10)

    override fun bind(holder: DayViewHolder, position: Int) {
        val binding = holder.binding as SearchNewsTabletItemBinding
        val seeMoreSuffix = stringsLazy.value["jcom_seeMore"]
        binding.button.text = seeMoreSuffix.standardText
        binding.button.contentDescription = stringsLazy.value["jcom_seeMore"].standardText+
        stringsLazy.value["jcom_news"].standardText
        binding.button.setOnClickListener(seeMoreOnClickListener)
        binding.newsLand.newsClickListener = newsClickListener
        // Visibility follows the runtime layout check, not the item type: the see-more button is
        // shown only when isTabletLayout is false.
        binding.button.visibility = if (!holder.context.isTabletLayout()) View.VISIBLE else View.GONE

        if (holder.context.isTabletLayout()) {
            binding.container.run {
                // Calling removeAllViews before addView keeps exactly one club button in the
                // container across rebinds.
                removeAllViews()
                addView(
                    ButtonFactory.createStyledButton(
                        holder.context,
                        stringsLazy.value["jcom_stadium_moreNewsOnClub"].standardText
                    ) {
                        navigationListener?.onResult(OpenClubApp(ContentType.HOME_NEWS.toClubAppDeeplinkUrl()))
                    }
                )
            }
        }
    }
}
