package presentation

import app.list.ListItem
import app.sections.Section
import app.sections.VideoListSection
import app.user.UserStatus
import app.video.carousel.VideoCarouselMapper

/**
 * The videos page's content sections as list cells: each video carousel that has videos becomes a
 * pager of pages of three videos (the news page's counterpart is ContentCellsMapper).
 */
class SectionItemsMapper(
    private val mapper: VideoCarouselMapper,
    private val userAccessRights: UserStatus
) : (List<Section<*>>) -> List<ListItem<*>> {

    override fun invoke(sections: List<Section<*>>): List<ListItem<*>> = sections.mapNotNull {
        if (it is VideoListSection && it.data.isNotEmpty()) mapper.createCarousel(userAccessRights, it, PAGE_SIZE) else null
    }

    private companion object {
        const val PAGE_SIZE = 3
    }
}
