package news2

import app.feed.mapper.StateListener
import app.news.ui.AlbumNewsUi
import app.list.ListItem

/**
 * This works like NewsItemCell and differs only in its card layout resource.
 */
class NewsCardCell(
    private val newsClickListener: StateListener,
    albumNewsUi: AlbumNewsUi
) : ListItem<AlbumNewsUi>(
    stableId = albumNewsUi.id,
    item = albumNewsUi,
    layoutRes = R.layout.item_news_card,
    onClick = { newsClickListener.onStopped(albumNewsUi.entity) }
)
