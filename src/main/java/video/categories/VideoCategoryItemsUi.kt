package video.categories

import app.ui.carousel.CarouselItem
import app.category.CategoryEntity
import app.section.CarouselType
import app.news.ui.VideoNewsUi

/**
 * Carousel data for one video category. The items list is returned as the same list, not a copy.
 */
data class VideoCategoryItemsUi(
    private val sectionTemplate: CarouselType,
    private val category: CategoryEntity,
    private val items: ArrayList<VideoNewsUi>,
) : CarouselItem() {

    override fun getSectionTemplate(): CarouselType {
        return sectionTemplate
    }

    override fun getCategory(): CategoryEntity {
        return category
    }

    override fun getItems(): List<VideoNewsUi> {
        return items
    }

    /**
     * This throws ClassCastException unless t is a VideoNewsUi.
     */
    override fun getItemId(t: Any): String {
        return (t as VideoNewsUi).entity.id
    }

}
