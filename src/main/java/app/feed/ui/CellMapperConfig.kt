/*
 * Bundles the click listener, the item mappers and the premium flag that ContentCellsMapper reads
 * when turning sections into cells; headerUiMapper is not read there.
 */
package app.feed.ui

import app.album.mapping.AlbumItemMapper
import app.feed.mapper.ContentItemListMapper
import app.feed.mapper.ContentItemMapper as LargeNewsMapper
import app.news2.MediumNewsMapperHolder
import app.news3.HomeNewsView

class CellMapperConfig(
    val clickListener: HomeNewsView,
    val smallNewsMapper: ContentItemMapper,
    val mediumNewsMapper: ContentItemListMapper,
    val largeNewsMapper: LargeNewsMapper,
    val pagerMapper: MediumNewsMapperHolder,
    val headerUiMapper: HeaderUiMapper,
    val albumUiMapper: AlbumItemMapper,
    val premium: Boolean
)
