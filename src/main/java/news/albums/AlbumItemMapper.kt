/*
 * Turns album entities into list cells in the same order, choosing the cell type and the title or
 * image options from each album's position. Grid mode cycles through five layouts and list mode
 * through three.
 */
package news.albums

import app.list.ListItem
import app.category.AlbumEntity
import app.feed.mapper.StateListener
import app.album.mapping.AlbumItemMapper as AlbumUiMapper
import news2.NewsCardCell
import news2.NewsItemCell

class AlbumItemMapper(
    private val albumUiMapper: AlbumUiMapper,
    private val useGrid: Boolean,
) {
    fun mapAlbums(albums: List<AlbumEntity>, newsClickListener: StateListener): ArrayList<ListItem<*>> {
        return albums.mapIndexedTo(ArrayList(albums.size)) { i, it ->
            // Grid mode: every fifth album gets the item cell; list mode: every third one
            if (useGrid) {
                // Example: indices 0 and 5 become item cells, 1, 4, 6 and 9 become cards with the
                // title last, and 2, 3, 7 and 8 become cards without it.
                when (i % 5) {
                    0 -> NewsItemCell(newsClickListener, albumUiMapper.mapAlbum(albumEntity = it))
                    1, 4 -> NewsCardCell(newsClickListener, albumUiMapper.mapAlbum(albumEntity = it, isAlbumTitleLast = true))
                    else -> NewsCardCell(newsClickListener, albumUiMapper.mapAlbum(albumEntity = it, isAlbumTitleLast = false))
                }
            } else {
                if (i % 3 == 0) {
                    // List-mode item cells, at 0, 3, 6 and so on, ask for a squared image
                    // template, while cards keep the mapper's defaults.
                    NewsItemCell(newsClickListener, albumUiMapper.mapAlbum(albumEntity = it, imageTemplate = "t_editorial_squared_8"))
                } else {
                    NewsCardCell(newsClickListener, albumUiMapper.mapAlbum(albumEntity = it))
                }
            }
        }
    }
}
