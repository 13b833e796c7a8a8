package video.mapping

import app.category.CategoryEntity
import app.format.LocalizedDateFormatter
import app.news.ui.VideoNewsUi
import app.section.CarouselType
import app.user.UserStatus
import video.categories.VideoCategoryItemsUi
import com.google.android.gms.internal.pal.C_2
import com.jalleria.core.repositories.distribution.entities.VideoEntity
import translation.model.Vocabulary

class VideoItemMapper(
    val dateMapper: LocalizedDateFormatter,
    val vocabulary: Vocabulary,
    val showDetails: Boolean
) {


    /**
     * A missing image gives a null imageSet here, while EditorialItemMapper uses "" instead.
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

        val nodeMask = image?.formatUrl("t_showcase_landscape_mobile")
        val nodeId = videoEntity.id
        val nodeLink = videoEntity.settingsUrl
        val category = videoEntity.categoryName

        val favorited = isFavorite
        val contentType = C_2.h(videoEntity)
        val rightsAccess = accessRights.toAccessLevel(userAccessRights)

        // standardText is joined to the title with nothing between them, so any spacing has to
        // come from the translation.
        val addToFavorites = vocabulary.translate("jcom_club_accessibilityAddToFavorite")
        val imageAltFavorites = addToFavorites.standardText + nodeTitle
        val share = vocabulary.translate("jcom_club_accessibilityShare")
        val imageAltShare = share.standardText + nodeTitle


        VideoNewsUi(
            id = nodeId,
            label = nodeTitle,
            imageSet = nodeMask,
            date = nodeDate,
            item = videoEntity,
            category = category,
            isFavorite = favorited,
            link = nodeLink,
            contentType = contentType,
            addToFavorites = imageAltFavorites,
            share = imageAltShare,
            hasBadge = showBadge,
            access = rightsAccess,
        )
    }

    /**
     * Every item is mapped as not in a slideshow, in input order, under REGULAR_CAROUSEL. An empty
     * list yields a carousel with no items.
     */
    fun toCarousel(
        userStatus: UserStatus,
        videos: List<VideoEntity>,
        category: CategoryEntity,
        showBadge: Boolean,
    ) = VideoCategoryItemsUi(
        template = CarouselType.REGULAR_CAROUSEL,
        category = category,
        items = videos.map { item ->
            toVideoItem(userStatus, item, showBadge, false)
        }
    )
}
