/*
 * Carousel section of video news for one category, where each item is identified by its entity's
 * id.
 */
package video.categories

import app.ui.carousel.CarouselItem
import app.category.CategoryEntity
import app.section.CarouselType
import app.news.ui.VideoNewsUi

data class VideoCategoryItemsUi(
    override val sectionTemplate: CarouselType,
    override val category: CategoryEntity,
    override val items: ArrayList<VideoNewsUi>,
) : CarouselItem<VideoNewsUi>() {

    override fun keyOf(item: VideoNewsUi): String {
        return item.entity.id
    }

}
