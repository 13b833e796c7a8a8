package albums

import app.category.CategoryEntity
import app.news.ui.AlbumNewsUi
import app.section.CarouselType
import app.ui.carousel.CarouselItem

/**
 * An albums carousel of a news page: its section id, layout, category and albums (the album cell's
 * bound item, which its carousel view shows; ContentCellsMapper names it AlbumSectionUi).
 */
data class AlbumItem(
    val id: String,
    val template: CarouselType,
    override val category: CategoryEntity,
    val albums: List<AlbumNewsUi>
) : CarouselItem<AlbumNewsUi>() {
    override val sectionTemplate: CarouselType get() = template
    override val items: List<AlbumNewsUi> get() = albums
    override fun keyOf(item: AlbumNewsUi): String = item.id
}
