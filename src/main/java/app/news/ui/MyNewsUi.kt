/*
 * Groups the ContentItems of one category under a carousel template, as a CarouselItem over
 * ContentItem. Its equality covers template, category and the whole item list, so it rests on each
 * item's own equals.
 */
package app.news.ui

import app.category.CategoryEntity
import app.section.CarouselType
import app.ui.carousel.CarouselItem

class MyNewsUi constructor(
    override val sectionTemplate: CarouselType,
    override val category: CategoryEntity,
    override val items: List<ContentItem>
) :
    CarouselItem<ContentItem>() {
    /**
     * Keys each item by its entity's id, so two items wrapping the same entity get the same key.
     */
    override fun keyOf(item: ContentItem): String {
        return item.entity.id
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Uses is, so a subclass instance can compare equal to this one.
        if (other !is MyNewsUi) return false
        if (sectionTemplate != other.sectionTemplate) return false
        if (category != other.category) return false
        return items == other.items
    }

    override fun hashCode(): Int {
        var result = sectionTemplate.hashCode()
        result = 31 * result + category.hashCode()
        result = 31 * result + items.hashCode()
        return result
    }

    override fun toString(): String {
        return "MyNewsUi(sectionTemplate=$sectionTemplate, category=$category, items=$items)"
    }


}
