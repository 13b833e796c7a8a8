/*
 * Binds the videos row in search results under the fixed key "videos". The search videos view
 * receives the news and see-more listeners. On tablet layouts the container is refilled with a
 * single button that asks the navigation callback to open the club app's videos home.
 */
package app.search.adapter

import app.calendar.holder.DayViewHolder
import app.deeplink.OpenClubApp
import app.deeplink2.ContentType
import app.feed.mapper.Callback
import app.feed.mapper.StateListener
import app.list.ListItem
import app.livedata.isTabletLayout
import app.sections.state.ButtonFactory
import app.ui.carousel.SeeMoreClickListener
import video.categories.VideoCategoryItemsUi
import com.jalleria.coremedia.R
import app.ui.binding.CategoryVideosSearchMediumBinding as SearchMediumVideosListItemBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import translation.model.Vocabulary

class SearchVideosItem(
    data: VideoCategoryItemsUi,
    private val newsClickListener: StateListener,
    private val seeMoreClickListener: SeeMoreClickListener,
    private val navigationListener: Callback?
) : ListItem<VideoCategoryItemsUi>(
    k = "videos",
    data = data,
    layoutId = R.layout.search_medium_videos_list_item
), KoinComponent {
    private val stringsLazy: Lazy<Vocabulary> = inject()

    override fun bind(holder: DayViewHolder, position: Int) {
        val binding = holder.binding as SearchMediumVideosListItemBinding
        binding.searchVideosView.run {
            // The this@SearchVideosItem qualifier is needed because, inside run, the bare names
            // resolve to the view's own properties, which would just be assigned to themselves.
            newsClickListener = this@SearchVideosItem.newsClickListener
            seeMoreClickListener = this@SearchVideosItem.seeMoreClickListener
        }

        if (holder.context.isTabletLayout()) {
            binding.container.run {
                // Cleared before adding, so a rebound holder still shows only one button.
                removeAllViews()
                addView(
                    ButtonFactory.createStyledButton(
                        holder.context,
                        stringsLazy.value["jcom_stadium_moreVideosOnClub"].standardText
                    ) {
                        // Skipped silently when navigationListener is null.
                        navigationListener?.onResult(OpenClubApp(ContentType.HOME_VIDEOS.toClubAppDeeplinkUrl()))
                    }
                )
            }
        }
    }
}
