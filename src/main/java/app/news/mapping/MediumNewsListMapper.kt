/*
 * Lays out a news list as list items in one of three patterns, chosen by the
 * feature_new_home_enabled and feature_widget_enabled flags. In the two patterns that use
 * NewsDoubleListAdapter, a double item takes its own entry and the next one, and the next index
 * maps to null. Those nulls are dropped at the end, so the result can be shorter than the input.
 * With neither the new home nor the widget flag, each entry becomes one NewsListAdapter.
 */
package app.news.mapping

import app.list.ListItem
import com.jalleria.R
import app.category.NewsItem
import app.feed.mapper.ContentItemListMapper
import app.feed.mapper.StateListener
import news.NewsDoubleListAdapter
import news.NewsLargeListAdapter
import news.NewsListAdapter
import app.telemetry.ResourceProvider
import app.user.UserStatus
import translation.model.Vocabulary

class MediumNewsListMapper(
    private val mediumNewsUiMapper: ContentItemListMapper,
    private val resourceProvider: ResourceProvider,
    private val vocabulary: Vocabulary
) : NewsListMapper {

    override fun mapToItems(
        newsList: List<NewsItem>,
        newsClickListener: StateListener,
        userAccessRights: UserStatus
    ): ArrayList<ListItem<*>> {
        // The list is nullable so that skipped slots can be added in place and removed after the
        // loop.
        val mappedItems = ArrayList<ListItem<*>?>(newsList.size)
        newsList.forEachIndexed { index, newsEntity ->
            mappedItems.add(
                if (
                    resourceProvider.isEnabled(R.bool.feature_new_home_enabled) && !resourceProvider.isEnabled(
                        R.bool.feature_widget_enabled
                    )
                ) {
                    // Period of six: double, skip, large, large, double, skip. Five entries give
                    // double(0,1), large(2) with isLast false, large(3) with isLast true and
                    // double(4, none), four items in all.
                    when (index % 6) {
                        // getOrNull passes null as the second entry when the pair starts on the
                        // last index.
                        0, 4 -> NewsDoubleListAdapter(
                            mediumNewsUiMapper.toItems(
                                itemEntity1 = newsList[index],
                                second = newsList.getOrNull(index + 1),
                                userAccessRights = userAccessRights
                            ),
                            newsClickListener,
                            newsClickListener
                        )

                        // Already shown by the preceding double item
                        1, 5 -> null

                        else -> NewsLargeListAdapter(
                            model = mediumNewsUiMapper.toItemForEntity(
                                item = newsEntity,
                                isLast = index % 3 != 2,
                                userAccessRights = userAccessRights
                            ),
                            newsClickListener = newsClickListener,
                            vocabulary = vocabulary
                        )

                    }
                } else if (!resourceProvider.isEnabled(R.bool.feature_widget_enabled)) {
                    // isLast is false at indices 2, 5, 8 and so on, and true everywhere else.
                    NewsListAdapter(
                        newsClickListener = newsClickListener,
                        model = mediumNewsUiMapper.toItemForEntity(
                            item = newsEntity,
                            isLast = index % 3 != 2,
                            userAccessRights = userAccessRights
                        ),
                    )
                } else {
                    // Period of three: a double over this entry and the next, then a skip, then a
                    // large item. The large slot always has index % 3 equal to 2, so its isLast is
                    // false.
                    when (index % 3) {
                        0 -> NewsDoubleListAdapter(
                            mediumNewsUiMapper.toItems(
                                itemEntity1 = newsList[index],
                                second = newsList.getOrNull(index + 1),
                                userAccessRights = userAccessRights
                            ),
                            newsClickListener,
                            newsClickListener
                        )

                        // Already shown by the preceding double item
                        1 -> null

                        else -> NewsLargeListAdapter(
                            model = mediumNewsUiMapper.toItemForEntity(
                                item = newsEntity,
                                isLast = index % 3 != 2,
                                userAccessRights = userAccessRights
                            ),
                            newsClickListener = newsClickListener,
                            vocabulary = vocabulary
                        )

                    }
                },
            )
        }

        // Dropping the nulls closes the gaps left by entries already placed in a double item.
        return mappedItems.filterNotNull() as ArrayList<ListItem<*>>
    }
}
