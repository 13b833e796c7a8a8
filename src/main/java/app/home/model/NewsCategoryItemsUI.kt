package app.home.model

import app.category.CategoryEntity
import app.news.ui.ContentItem
import app.section.CarouselType
import app.ui.carousel.CarouselItem

/**
 * Carousel of one category's news. The category and items stay private and are read through the
 * CarouselItem overrides. itemId casts its argument, so it fails on anything but a ContentItem.
 */
data class NewsCategoryItemsUI(
    override val sectionTemplate: CarouselType,
    override val category: CategoryEntity,
    override val items: List<ContentItem>
) : CarouselItem<ContentItem>() {

    // Identifies a carousel entry by the id of its news entity
    override fun keyOf(item: ContentItem): String = item.entity.id
}
