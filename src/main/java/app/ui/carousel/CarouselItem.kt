package app.ui.carousel

import app.category.CategoryEntity
import app.section.CarouselType

/**
 * A carousel section of a home list: its template, category and items. selectedItem (the key of
 * the first visible item) and offset keep the carousel's scroll position while cells are reused.
 */
abstract class CarouselItem<T> {
    abstract val sectionTemplate: CarouselType
    abstract val category: CategoryEntity
    abstract val items: List<T>

    abstract fun keyOf(item: T): String

    var selectedItem: String? = null
    var offset: Int = 0

    fun items(): List<T> = items
}
