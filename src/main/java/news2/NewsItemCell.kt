/*
 * Same row as NewsCardCell but in the large gallery layout; a tap likewise hands the album's
 * entity to the listener's onStopped.
 */
package news2

import app.feed.mapper.StateListener
import app.news.ui.AlbumNewsUi
import app.list.ListItem
import com.jalleria.R

class NewsItemCell(
    private val newsClickListener: StateListener,
    albumNewsUi: AlbumNewsUi
) : ListItem<AlbumNewsUi>(
    uniqueId = albumNewsUi.id,
    item = albumNewsUi,
    layoutId = R.layout.gallery_list_large_list_item,
    onClick = {
        newsClickListener.onStopped(albumNewsUi.entity)
    }
)
