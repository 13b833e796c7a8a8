/*
 * Builds a home video carousel section by cutting a section's videos into pages of itemsInPage
 * entries. Up to the first three entries of each page are mapped with the small editorial mapper.
 * The pages are wrapped in a regular-carousel row together with the section's category, then
 * passed to HomeSectionItem with the same click listener in both listener slots.
 */
package app.video.carousel

import home.video.ItemClickListener
import app.home.videos.HomeVideosPageUi
import app.home.videos.RowVideoCategoryItemsUi
import app.news.list.HomeSectionItem
import app.section.CarouselType
import app.sections.VideoListSection
import app.user.UserStatus
import app.feed.ui.HeaderUiMapper
import app.news.ui.VideoNewsUi
import video.mapping.MapperDependencies
import video.mapping.VideoItemMapper

class VideoCarouselMapper(
    private val clickListener: ItemClickListener,
    private val headerUiMapper: HeaderUiMapper,
    private val mediumVideoUiMapper: VideoItemMapper,
    private val smallRowVideoUiMapper: SmallVideoMapperHolder,
    private val largeVideoUiMapper: MapperDependencies,
    private val enabled: Boolean
) {
    /** The header's mapper and click listener, as the videos page reads them. */
    val videoMapper: VideoItemMapper get() = mediumVideoUiMapper
    val listener: ItemClickListener get() = clickListener

    fun createCarousel(
        userAccessRights: UserStatus,
        videoCarousel: VideoListSection,
        itemsInPage: Int
    ): HomeSectionItem {
        val title = videoCarousel.sectionInfo.id
        val category = videoCarousel.sectionInfo.category
        val smallUiMapper = smallRowVideoUiMapper.smallVideoUiMapper
        val categoryCaption = videoCarousel.sectionInfo.titleFirst
        var contentEntities = videoCarousel.data
        val videosPageUiList: MutableList<HomeVideosPageUi> = ArrayList()
        // Each pass maps one page and drops it: seven videos with itemsInPage 3 give pages of
        // three, three and one, and empty data gives no pages. itemsInPage must be at least 1,
        // because with 0, take returns an empty list and the index below throws.
        while (contentEntities.isNotEmpty()) {
            val videoEntities = contentEntities.take(itemsInPage)
            val pageVideo = videoEntities[0]
            // The non-null assertion throws if the mapper returns null for the first entry.
            val pageVideo1 =
                smallUiMapper.toEditorialItem(
                    userAccessRights,
                    pageVideo,
                    categoryCaption,
                    false
                )!!
            // On a short last page, getOrNull hands null to the mapper. With itemsInPage above
            // three, the extra entries are skipped but still dropped.
            val pageVideo2: VideoNewsUi? =
                if (itemsInPage > 1) {
                    smallUiMapper.toEditorialItem(
                        userAccessRights,
                        videoEntities.getOrNull(1),
                        categoryCaption,
                        false
                    )
                } else {
                    null
                }
            val pageVideo3: VideoNewsUi? =
                if (itemsInPage > 2) {
                    smallUiMapper.toEditorialItem(
                        userAccessRights,
                        videoEntities.getOrNull(2),
                        categoryCaption,
                        false
                    )
                } else {
                    null
                }

            videosPageUiList.add(HomeVideosPageUi(pageVideo1, pageVideo2, pageVideo3, itemsInPage))
            contentEntities = contentEntities.drop(itemsInPage)
        }

        return HomeSectionItem(
            title,
            RowVideoCategoryItemsUi(CarouselType.REGULAR_CAROUSEL, category, videosPageUiList),
            clickListener,
            clickListener
        )
    }
}
