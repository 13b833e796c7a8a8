package app.album.ui

import app.category.CategoryEntity
import app.news.ui.AlbumNewsUi
import app.section.CarouselType

/** An albums carousel of a news page: its section id, layout, category and albums. */
data class AlbumSectionUi(
    val id: String,
    val template: CarouselType,
    val category: CategoryEntity,
    val albums: List<AlbumNewsUi>
)
