/*
 * Maps VideoEntity objects into VideoNewsUi cards and groups them into a regular carousel.
 * toVideoItem formats the date, picks a showcase image, builds accessibility labels from
 * translated text plus the title, and sets the access badge. toCarousel calls it once for each
 * entity. The list overload defaults a null status to NOT_LOGGED and forces the badge on. It has
 * its own @JvmName because both overloads share one JVM signature once nullability is erased.
 */
package video.mapping

import app.category.CategoryEntity
import app.format.LocalizedDateFormatter
import app.news.ui.VideoNewsUi
import app.section.CarouselType
import app.user.UserStatus
import video.categories.VideoCategoryItemsUi
import app.feed.ui.durationText
import app.news.ui.RightsAccess
import com.jalleria.core.repositories.distribution.entities.VideoEntity
import translation.model.Vocabulary

class VideoItemMapper(
    val dateMapper: LocalizedDateFormatter,
    val vocabulary: Vocabulary,
    val showDetails: Boolean
) {


    /**
     * The entity is non-null here, so a card is always returned.
     */
    fun toVideoItem(
        userAccessRights: UserStatus,
        videoEntity: VideoEntity,
        showBadge: Boolean,
        isInSlideShow: Boolean
    ) = videoEntity.run {

        val nodeTitle = title
        if (!isInSlideShow) {
            val details = showDetails
        }
        val nodeDate = dateMapper.format(videoEntity.contentDate)

        // With no image, imageUrl is null rather than an empty string.
        val nodeMask = image?.formatUrl("t_showcase_landscape_mobile")
        val nodeId = videoEntity.id
        val nodeLink = videoEntity.settingsUrl
        val category = videoEntity.categoryName

        val favorited = isFavorite
        val contentType = videoEntity.durationText()
        // accessRights comes from the entity; the badge shows it only when showBadge is set.
        val rightsAccess = accessRights.toAccessLevel(userAccessRights)

        val addToFavorites = vocabulary.translate("jcom_club_accessibilityAddToFavorite")
        // Label and title are concatenated with no separator.
        val imageAltFavorites = addToFavorites.standardText + nodeTitle
        val share = vocabulary.translate("jcom_club_accessibilityShare")
        val imageAltShare = share.standardText + nodeTitle


        VideoNewsUi(
            id = nodeId,
            title = nodeTitle,
            imageUrl = nodeMask,
            formattedDate = nodeDate,
            entity = videoEntity,
            categoryName = category,
            isFavorite = favorited,
            settingsUrl = nodeLink,
            videoDuration = contentType,
            favoriteContentDescription = imageAltFavorites,
            shareContentDescription = imageAltShare,
            withRightImage = false,
            badgeIcon = if (showBadge) rightsAccess else RightsAccess.NONE,
        )
    }

    /**
     * Every item is mapped as not in a slideshow, in input order, under REGULAR_CAROUSEL. An empty
     * list yields a carousel with no items.
     */
    // the video list's form: the list's cells lay out their own paddings and always show the date
    @JvmName("toListVideoItem")
    fun toVideoItem(userAccessRights: UserStatus?, videoEntity: VideoEntity, withGlobalPaddings: Boolean, showDate: Boolean) =
        toVideoItem(userAccessRights ?: UserStatus.NOT_LOGGED, videoEntity, showBadge = true, isInSlideShow = false)

    /**
     * showBadge is passed through to each item, and the mapped list is copied into a new ArrayList
     * for the UI model.
     */
    fun toCarousel(
        userStatus: UserStatus,
        videos: List<VideoEntity>,
        category: CategoryEntity,
        showBadge: Boolean,
    ) = VideoCategoryItemsUi(
        sectionTemplate = CarouselType.REGULAR_CAROUSEL,
        category = category,
        items = ArrayList(videos.map { item ->
            toVideoItem(userStatus, item, showBadge, false)
        })
    )
}
