/*
 * One list item class for three home-screen sections, picked by constructor: favourite news as
 * kind 0, a news category carousel as kind 1, and a videos pager as kind 2. Each constructor fixes
 * the layout and stores a click listener and a see-more listener. bind casts the holder's binding
 * to that layout's binding class and hands both listeners to the section's custom view. Kind and
 * layout are set together, so the casts in bind match the inflated layout.
 */
package app.news.list

import app.list.ListItem
import app.news.ui.MyNewsUi as FavouriteNewsItemsUi
import app.calendar.holder.DayViewHolder
import com.jalleria.R
import app.home.model.NewsCategoryItemsUI
import app.feed.mapper.StateListener
import home.video.ItemClickListener
import app.ui.carousel.SeeMoreClickListener
import app.home.videos.RowVideoCategoryItemsUi
import com.jalleria.coremedia.corevideo.views.FavouriteNewsView
import app.ui.binding.FavouriteNewsBinding as HomeFavoriteNewsListItemBinding
import app.databinding.NewsCategoryBinding as HomeNewsCategoryListItemBinding
import app.databinding.AbstractVideosPagerBinding as HomeVideosPagerListItemBinding
import com.jalleria.home.news.view.NewsCategorySmallView
import com.jalleria.home.video.views.VideosPagerView
import app.news3.HomeNewsView
import android.view.View

class HomeSectionItem : ListItem<Any?> {
    /**
     * Set only by the constructors; bind sends 0 and 1 to their own branches and any other value
     * to the videos pager branch.
     */
    val kind: Int
    /**
     * Declared as StateListener while the constructors pass HomeNewsView or ItemClickListener, so
     * both of those must be StateListener subtypes for this to compile.
     */
    val newsClickListener: StateListener
    /**
     * Nullable because the favourite-news constructor accepts a null see-more listener, which is
     * passed straight to the view.
     */
    val seeMoreClickListener: SeeMoreClickListener?

    constructor (data: FavouriteNewsItemsUi?, newsClickListener: HomeNewsView,
                 seeMoreClickListener: HomeNewsView?) : super(R.layout.home_favorite_news_list_item.toString(), data, R.layout.home_favorite_news_list_item) {
        // The item id is the layout resource id turned into a string, so every favourite-news
        // section gets the same id; its data may be null.
        kind = 0
        this.newsClickListener = newsClickListener
        this.seeMoreClickListener = seeMoreClickListener
    }

    constructor (id: String, sectionItems: NewsCategoryItemsUI?, newsClickListener: HomeNewsView,
                 seeMoreClickListener: HomeNewsView) : super(id, sectionItems, R.layout.home_news_category_list_item) {
        kind = 1
        this.newsClickListener = newsClickListener
        this.seeMoreClickListener = seeMoreClickListener
    }

    constructor (id: String, rowItems: RowVideoCategoryItemsUi?, newsClickListener: ItemClickListener,
                 seeMoreClickListener: ItemClickListener) : super(id, rowItems, R.layout.home_videos_pager_list_item) {
        kind = 2
        this.newsClickListener = newsClickListener
        this.seeMoreClickListener = seeMoreClickListener
    }

    override fun bind(holder: DayViewHolder, position: Int) {
        when (kind) {
            0 -> {
                val binding: HomeFavoriteNewsListItemBinding = holder.binding as HomeFavoriteNewsListItemBinding
                val favouriteView: FavouriteNewsView = binding.favouriteNews
                favouriteView.newsClickListener = newsClickListener
                favouriteView.seeMoreClickListener = seeMoreClickListener
                return
            }
            1 -> {
                val binding: HomeNewsCategoryListItemBinding = holder.binding as HomeNewsCategoryListItemBinding
                val categoryView: NewsCategorySmallView = binding.categoryView
                categoryView.newsClickListener = newsClickListener
                categoryView.seeMoreClickListener = seeMoreClickListener
                // findViewById returns the first matching descendant, so a missing view leaves
                // childView null and the safe call skips the description.
                var childView: View? = categoryView.findViewById(R.id.share_button)
                // The views found are the carousel's first cell's, so the first item's texts describe
                // them (the section's adapter position is no index into its items). Null data throws.
                childView?.contentDescription = (data as NewsCategoryItemsUI).items[0].shareDescription
                // Like the share button, an empty items list throws IndexOutOfBoundsException here
                // instead of skipping.
                childView = categoryView.findViewById(R.id.news_item_title)
                childView?.contentDescription = (data as NewsCategoryItemsUI).items[0].titleDescription
                return
            }
            else -> {
                val binding: HomeVideosPagerListItemBinding = holder.binding as HomeVideosPagerListItemBinding
                val videosPagerView: VideosPagerView = binding.videosPager
                videosPagerView.newsClickListener = newsClickListener
                videosPagerView.seeMoreClickListener = seeMoreClickListener
                return
            }
        }
    }
}
