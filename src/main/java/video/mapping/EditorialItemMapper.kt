/*
 * Turns a VideoEntity into a VideoNewsUi card with a formatted date, a resized image URL,
 * translated accessibility labels and an access badge. The second toEditorialItem adapts the list
 * call: it defaults a null status to NOT_LOGGED and always shows the badge. Its @JvmName is needed
 * because both overloads erase to the same JVM signature.
 */
package video.mapping

import app.format.LocalizedDateFormatter
import app.news.ui.VideoNewsUi
import app.user.UserStatus
import app.feed.ui.durationText
import app.news.ui.RightsAccess
import com.jalleria.core.repositories.distribution.entities.VideoEntity
import translation.model.Vocabulary

class EditorialItemMapper(
    val dateMapper: LocalizedDateFormatter,
    val vocabulary: Vocabulary
)
{

    /**
     * Returns null for a null entity. Otherwise the card is built inside entity.run, so isFavorite
     * and accessRights are read from the entity.
     */
    fun toEditorialItem(
        userAccessRights: UserStatus,
        entity: VideoEntity?,
        showBadge: Boolean,
        isInSlideShow: Boolean
    ):VideoNewsUi? = entity?.run {
        val nodeId = entity.id
        val nodeTitle = entity.title
        val nodeDate = dateMapper.format(entity.contentDate)
        // A missing image gives an empty URL.
        val nodeMask = entity.image?.formatUrl("t_editorial_landscape_3_4_desktop")  ?: ""
        val category = entity.categoryName
        val favorited = isFavorite
        val link = entity.settingsUrl
        val contentType = entity.durationText()
        // The badge shows this level only when showBadge is set; otherwise it is NONE.
        val rightsAccess = accessRights.toAccessLevel(userAccessRights)

        val addToFavorites = vocabulary.translate("jcom_club_accessibilityAddToFavorite")
        // The label text and the title are joined with no separator.
        val imageAltFavorites = addToFavorites.standardText + entity.title
        val share = vocabulary.translate("jcom_club_accessibilityShare")
        val imageAltShare = share.standardText + entity.title

        VideoNewsUi(
            id = nodeId,
            title = nodeTitle,
            imageUrl = nodeMask,
            formattedDate = nodeDate,
            entity = entity,
            categoryName = category,
            isFavorite = favorited,
            favoriteContentDescription = imageAltFavorites,
            shareContentDescription = imageAltShare,
            settingsUrl = link,
            videoDuration = contentType,
            withRightImage = false,
            badgeIcon = if (showBadge) rightsAccess else RightsAccess.NONE
        )
    }

    // the video list's form: the list's cells lay out their own paddings and always show the date
    @JvmName("toListEditorialItem")
    fun toEditorialItem(userAccessRights: UserStatus?, entity: VideoEntity?, withGlobalPaddings: Boolean, showDate: Boolean) =
        toEditorialItem(userAccessRights ?: UserStatus.NOT_LOGGED, entity, showBadge = true, isInSlideShow = false)
}
