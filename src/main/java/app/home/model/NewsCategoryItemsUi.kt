package app.home.model

import app.category.CategoryEntity
import app.news.ui.ContentItem
import app.section.CarouselType
import app.ui.carousel.CarouselItem

/**
 * Carousel of one category's news. The category and items stay private and are read through the
 * CarouselItem overrides. itemId casts its argument, so it fails on anything but a ContentItem.
 */
data class NewsCategoryItemsUi(
    val sectionTemplate: CarouselType,
    private val category: CategoryEntity,
    private val items: List<ContentItem>
) : CarouselItem() {

    override fun category(): CategoryEntity = category

    // Identifies a carousel entry by the id of its news entity
    override fun itemId(item: Any?): String = (item as ContentItem).entity.id

    override fun items(): List<ContentItem> = items

    override fun sectionTemplate(): CarouselType = sectionTemplate
}
