package presentation

import app.home.items.HomeMyVideoItem
import app.home.items.MediumVideosItem
import app.home.items.VideosCategoriesItem
import app.home.videos.CategoriesData
import app.home.videos.VideoCard
import app.list.ListItem
import app.section.CarouselType
import app.sections.CategorySection
import app.sections.Section
import app.sections.VideoListSection
import app.user.UserStatus
import app.video.carousel.VideoCarouselMapper

/**
 * The videos page's content sections as list cells (the news page's counterpart is ContentCellsMapper): the user's
 * videos as the "my videos" carousel, the small carousels as a medium carousel, the other video carousels as a pager of
 * pages of three videos, and the categories as two rows of category cards. A video section without videos gives no cell.
 */
class SectionItemsMapper(
    private val mapper: VideoCarouselMapper,
    private val userAccessRights: UserStatus
) : (List<Section<*>>) -> List<ListItem<*>> {

    override fun invoke(sections: List<Section<*>>): List<ListItem<*>> = sections.mapNotNull {
        val listener = mapper.listener
        when {
            it is VideoListSection && it.data.isNotEmpty() -> {
                val info = it.sectionInfo
                when (info.template) {
                    CarouselType.FAVORITE -> HomeMyVideoItem(carouselOf(it), listener, listener)
                    CarouselType.SMALL_CAROUSEL, CarouselType.SMALL_CAROUSEL_1, CarouselType.SMALL_CAROUSEL_2 ->
                        MediumVideosItem(info.id, carouselOf(it), listener, listener)
                    else -> mapper.createCarousel(userAccessRights, it, PAGE_SIZE)
                }
            }
            it is CategorySection -> {
                val cards = it.sectionInfo.categories.map { category ->
                    VideoCard(category.slug?.slug ?: category.title ?: "", category.title,
                        category.image?.formatUrl("t_editorial_squared_6_desktop"), category)
                }
                // The first half of the cards leads (the first row on phones).
                val leading = (cards.size + 1) / 2
                VideosCategoriesItem(it.sectionInfo.id, CategoriesData(cards.take(leading), cards.drop(leading)), listener)
            }
            else -> null
        }
    }

    /** The section's videos as a carousel under the section's template (its see-more opens the section's list). */
    private fun carouselOf(section: VideoListSection) =
        mapper.videoMapper.toCarousel(userAccessRights, section.data, section.sectionInfo.category, true)
            .copy(sectionTemplate = section.sectionInfo.template)

    private companion object {
        const val PAGE_SIZE = 3
    }
}
