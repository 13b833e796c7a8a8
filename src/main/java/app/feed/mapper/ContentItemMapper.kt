/*
 * Maps a single news entity to its UI item by runtime type, building video, album or story items.
 * These carry the same fields as ContentItemListMapper, but isTitleFirst is fixed to true and
 * album and video images are requested in the "t_editorial_squared_8" format. Each item formats
 * its content date and takes its first tag's title as category name. Favorite and share
 * accessibility labels are built by appending the entity title to translated prefixes. Any other
 * NewsItem type throws IllegalArgumentException.
 */
package app.feed.mapper

import app.category.AlbumEntity
import app.category.NewsItem
import app.format.LocalizedDateFormatter
import app.news.ui.AlbumNewsUi
import app.news.ui.ContentItem
import app.news.ui.StoryNewsUi
import app.news.ui.VideoNewsUi
import app.user.UserStatus
import app.feed.ui.durationText
import com.jalleria.core.repositories.distribution.entities.StoryEntity
import com.jalleria.core.repositories.distribution.entities.VideoEntity
import translation.model.Vocabulary
import video.mapping.toAccessLevel

/**
 * Its only state is the date formatter and vocabulary it was given; every item is mapped
 * independently of the others.
 */
class ContentItemMapper(
    private val dateMapper: LocalizedDateFormatter,
    private val vocabulary: Vocabulary
) {

    /**
     * Branches are checked in the order video, album, story, so an entity matching more than one
     * of these types takes the earliest branch.
     */
    fun toItem(contentItemEntity: NewsItem, userAccessRights: UserStatus): ContentItem {
        return when (contentItemEntity) {
            is VideoEntity -> {
                // withRightImage is always false here. accessLevel comes from both the video's rights and
                // the caller's UserStatus, so the same video can map differently per user.
                VideoNewsUi(
                    id = contentItemEntity.id,
                    title = contentItemEntity.title,
                    formattedDate = dateMapper.format(contentItemEntity.contentDate),
                    imageUrl = contentItemEntity.image?.formatUrl("t_editorial_squared_8"),
                    entity = contentItemEntity,
                    categoryName = contentItemEntity.tags.firstOrNull()?.title,
                    isFavorite = contentItemEntity.isFavorite,
                    isTitleFirst = true,
                    settingsUrl = contentItemEntity.settingsUrl,
                    videoDuration = contentItemEntity.durationText(),
                    withRightImage = false,
                    badgeIcon = contentItemEntity.accessRights.toAccessLevel(userAccessRights),
                    favoriteContentDescription = vocabulary.translate("jcom_club_accessibilityAddToFavorite").standardText +
                            contentItemEntity.title,
                    shareContentDescription = vocabulary.translate("jcom_club_accessibilityShare").standardText +
                            contentItemEntity.title,
                )
            }
            is AlbumEntity -> {
                // Album items carry no video-only fields; a null image gives a null imageUrl and
                // an untagged album a null categoryName.
                AlbumNewsUi(
                    id = contentItemEntity.id,
                    title = contentItemEntity.title,
                    formattedDate = dateMapper.format(contentItemEntity.contentDate),
                    imageUrl = contentItemEntity.image?.formatUrl("t_editorial_squared_8"),
                    entity = contentItemEntity,
                    isFavorite = contentItemEntity.isFavorite,
                    categoryName = contentItemEntity.tags.firstOrNull()?.title,
                    isTitleFirst = true,
                    favoriteContentDescription = vocabulary.translate("jcom_club_accessibilityAddToFavorite").standardText +
                            contentItemEntity.title,
                    shareContentDescription = vocabulary.translate("jcom_club_accessibilityShare").standardText +
                            contentItemEntity.title,
                )
            }
            is StoryEntity -> {
                // Stories are built without an id and keep the raw templateUrl instead of the
                // editorial squared format used for videos and albums.
                StoryNewsUi(
                    title = contentItemEntity.title,
                    formattedDate = dateMapper.format(contentItemEntity.contentDate),
                    imageUrl = contentItemEntity.image?.templateUrl,
                    entity = contentItemEntity,
                    isFavorite = contentItemEntity.isFavorite,
                    categoryName = contentItemEntity.tags.firstOrNull()?.title,
                    isTitleFirst = true,
                    favoriteContentDescription = vocabulary.translate("jcom_club_accessibilityAddToFavorite").standardText +
                            contentItemEntity.title,
                    shareContentDescription = vocabulary.translate("jcom_club_accessibilityShare").standardText +
                            contentItemEntity.title,
                )
            }
            // NewsItem's kinds are these three; NewsItem is not sealed across its packages.
            else -> throw IllegalArgumentException("Not a story, video or album: $contentItemEntity")
        }
    }
}
