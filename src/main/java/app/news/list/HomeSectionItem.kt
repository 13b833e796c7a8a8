package app.news.list

import app.list.ListItem
import app.news.ui.FavouriteNewsItemsUi
import app.home.model.NewsCategoryItemsUI
import app.feed.mapper.StateListener
import home.video.ItemClickListener
import app.ui.carousel.SeeMoreClickListener
import app.home.videos.RowVideoCategoryItemsUi
import com.jalleria.coremedia.corevideo.views.FavouriteNewsView
import com.jalleria.coremedia.databinding.HomeFavoriteNewsListItemBinding
import com.jalleria.home.databinding.HomeNewsCategoryListItemBinding
import com.jalleria.home.databinding.HomeVideosPagerListItemBinding
import com.jalleria.home.news.view.NewsCategorySmallView
import com.jalleria.home.video.views.VideosPagerView
import app.news3.HomeNewsView
import android.view.View

/**
 * kind is set only by the constructor and decides which binding class bind casts to. A mismatched
 * layout throws ClassCastException.
 */
class HomeSectionItem : ListItem<Any?> {
    val kind: Int
    val newsClickListener: StateListener
    val seeMoreClickListener: SeeMoreClickListener?

    constructor (data: FavouriteNewsItemsUi?, newsClickListener: HomeNewsView,
                 seeMoreClickListener: HomeNewsView?) : super(R.layout.news_home_small_favourite.toString(), data, R.layout.news_home_small_favourite) {
        kind = 0
        this.newsClickListener = newsClickListener
        this.seeMoreClickListener = seeMoreClickListener
    }

    /**
     * The same HomeNewsView serves as both the news listener and the see-more listener.
     */
    constructor (id: String, sectionItems: NewsCategoryItemsUI?, newsClickListener: HomeNewsView,
                 seeMoreClickListener: HomeNewsView) : super(id, sectionItems, R.layout.news_category) {
        kind = 1
        this.newsClickListener = newsClickListener
        this.seeMoreClickListener = seeMoreClickListener
    }

    constructor (id: String, rowItems: RowVideoCategoryItemsUi?, newsClickListener: ItemClickListener,
                 seeMoreClickListener: ItemClickListener) : super(id, rowItems, R.layout.news_home_small_videos) {
        kind = 2
        // Assigning here requires ItemClickListener to be a StateListener.
        this.newsClickListener = newsClickListener
        this.seeMoreClickListener = seeMoreClickListener
    }

    override fun bind(holder: DayViewHolder, position: Int) {
        when (kind) {
            0 -> {
                val binding: HomeFavoriteNewsListItemBinding = holder.binding as HomeFavoriteNewsListItemBinding
                val favouriteView: FavouriteNewsView = binding.favouriteNews
                favouriteView.setNewsClickListener(newsClickListener)
                favouriteView.setSeeMoreClickListener(seeMoreClickListener)
                return
            }
            1 -> {
                val binding: HomeNewsCategoryListItemBinding = holder.binding as HomeNewsCategoryListItemBinding
                val categoryView: NewsCategorySmallView = binding.categoryView
                categoryView.setNewsClickListener(newsClickListener)
                categoryView.setSeeMoreClickListener(seeMoreClickListener)
                // Content descriptions are set only when the view with that id exists.
                var childView: View? = categoryView.findViewById(R.id.share_button)
                // The adapter position indexes this section's items, so items must have more than
                // position entries. Null data throws.
                childView?.contentDescription = (data as NewsCategoryItemsUI).items[position].shareDescription
                childView = categoryView.findViewById(R.id.news_item_title)
                childView?.contentDescription = (data as NewsCategoryItemsUI).items[position].titleDescription
                return
            }
            else -> {
                // Covers kind 2 and any other value.
                val binding: HomeVideosPagerListItemBinding = holder.binding as HomeVideosPagerListItemBinding
                val videosPagerView: VideosPagerView = binding.videosPager
                videosPagerView.setNewsClickListener(newsClickListener)
                videosPagerView.setSeeMoreClickListener(seeMoreClickListener)
                return
            }
        }
    }
}
