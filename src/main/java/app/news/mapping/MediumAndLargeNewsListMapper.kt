/*
 * Turns a news list into list items one to one, so the result has the same size and order as the
 * input, and an empty list gives an empty result. The first entry becomes a large card built by
 * largeNewsUIMapper, and every later one a NewsListAdapter from mediumNewsUiMapper. The
 * feature_new_home_enabled flag picks which large card type and which isLast pattern are used.
 */
package app.news.mapping

import app.list.ListItem
import com.jalleria.R
import app.category.NewsItem
import app.feed.mapper.ContentItemListMapper
import app.feed.mapper.ContentItemMapper
import app.feed.mapper.StateListener
import app.news.list.LatestNewsItem
import news.NewsCategoryLargeAdapter
import news.NewsListAdapter
import app.telemetry.ResourceProvider
import app.user.UserStatus
import translation.model.Vocabulary

class MediumAndLargeNewsListMapper(
    private val mediumNewsUiMapper: ContentItemListMapper,
    private val largeNewsUIMapper: ContentItemMapper,
    private val resourceProvider: ResourceProvider,
    private val vocabulary: Vocabulary
) : NewsListMapper {

    override fun mapToItems(
        newsList: List<NewsItem>,
        newsClickListener: StateListener,
        userAccessRights: UserStatus
    ): ArrayList<ListItem<*>> {
        val mappedItems = ArrayList<ListItem<*>>(newsList.size)
        // The flag is read again for each entry rather than once per call.
        newsList.forEachIndexed { index, newsEntity ->
            mappedItems.add(
                if (resourceProvider.isEnabled(R.bool.feature_new_home_enabled)) {
                    if (index == 0) {
                        NewsCategoryLargeAdapter(
                            model = largeNewsUIMapper.toItem(
                                newsEntity,
                                userAccessRights
                            ),
                            newsClickListener = newsClickListener,
                            vocabulary = vocabulary
                        )
                    } else {
                        // isLast repeats in fours: indices 1 to 7 give false, true, true, false,
                        // false, true, true.
                        NewsListAdapter(
                            newsClickListener = newsClickListener,
                            model = mediumNewsUiMapper.toItemForEntity(
                                item = newsEntity,
                                isLast = index % 4 == 2 || index % 4 == 3,
                                userAccessRights = userAccessRights
                            )
                        )
                    }
                } else if (index == 0) {
                    // Without the new home, the first card is a LatestNewsItem whose card click
                    // goes through NewsCardClickAction to the same listener.
                    LatestNewsItem(
                        largeNewsUIMapper.toItem(
                            newsEntity,
                            userAccessRights
                        ),
                        newsClickListener,
                        NewsCardClickAction(newsClickListener)
                    )
                } else {
                    // Here isLast is false only at multiples of three: indices 1 to 6 give true,
                    // true, false, true, true, false.
                    NewsListAdapter(
                        newsClickListener = newsClickListener,
                        model = mediumNewsUiMapper.toItemForEntity(
                            item = newsEntity,
                            isLast = index % 3 != 0,
                            userAccessRights = userAccessRights
                        ),
                    )
                },
            )
        }
        return mappedItems
    }
}
