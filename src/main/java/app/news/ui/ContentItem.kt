package app.news.ui

import app.category.NewsItem

/**
 * A story, video or album as a list cell shows it. The binding classes read the date as
 * subtitle, the category as value, the favourite flag as checked and the two accessibility
 * texts as toggle and icon descriptions.
 */
abstract class ContentItem(
    open val id: String,
    open val title: String,
    open val imageUrl: String?,
    open val formattedDate: String,
    open val entity: NewsItem,
    open var isFavorite: Boolean,
    open val categoryName: String?,
    open val isTitleFirst: Boolean,
    open val favoriteContentDescription: String,
    open val shareContentDescription: String
) {
    val subtitle: String get() = formattedDate
    val value: String? get() = categoryName
    // as the news carousels' cells read them (ToggleItemBinding2, ItemBinding): the image and the caption over the title
    val image: String? get() = imageUrl
    val caption: String? get() = categoryName
    val isChecked: Boolean get() = isFavorite
    val toggleDescription: String get() = favoriteContentDescription
    val iconDescription: String get() = shareContentDescription
    // as the home carousels read them: the share icon's and the title toggle's (favourite) texts
    val shareDescription: String get() = shareContentDescription
    val titleDescription: String get() = favoriteContentDescription
    // what a news row's "more" button says before the title: the row's category
    val accessibilityLabel: String? get() = categoryName
    // as the news list's cells (news.NewsListAdapter and its kin) and their click groups read them: the item, its
    // flag, and the row's key (a pair's key is its first item's)
    val newsItem: NewsItem get() = entity
    val content: NewsItem get() = entity
    val isBookmarked: Boolean get() = isFavorite
    val viewType: String get() = id
    val singleViewType: String get() = id
    val doubleViewType: String get() = id
}
