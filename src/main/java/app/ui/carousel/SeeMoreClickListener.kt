package app.ui.carousel

import app.category.CategoryEntity
import app.section.CarouselType

/** The "see more" button of a carousel section. */
interface SeeMoreClickListener {
    fun onSeeMoreClick(template: CarouselType, category: CategoryEntity?)
}
