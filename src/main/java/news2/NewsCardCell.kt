/*
 * List row for an album news item in the small gallery layout, keyed by its id; a tap passes the
 * item's entity to onStopped.
 */
package news2

import app.feed.mapper.StateListener
import app.news.ui.AlbumNewsUi
import app.list.ListItem
import com.jalleria.R

class NewsCardCell(
    private val newsClickListener: StateListener,
    albumNewsUi: AlbumNewsUi
) : ListItem<AlbumNewsUi>(
    uniqueId = albumNewsUi.id,
    item = albumNewsUi,
    layoutId = R.layout.gallery_list_small_list_item,
    onClick = { newsClickListener.onStopped(albumNewsUi.entity) }
)
