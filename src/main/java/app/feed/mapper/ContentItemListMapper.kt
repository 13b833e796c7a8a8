/*
 * Turns news entities (albums, stories, videos) into UI list items, one or two at a time. toItems
 * maps a required first entry and an optional second, and toItemForEntity dispatches by runtime
 * type to one builder per kind. Each builder formats the content date through the injected
 * formatter and takes the first tag's title as category name. It also builds the favorite and
 * share accessibility labels by appending the entity title to translated prefixes. Album and video
 * images use the "t_thumb_squared_3x" format, while stories use the image's template URL as is.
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

class ContentItemListMapper(
    private val dateMapper: LocalizedDateFormatter,
    private val vocabulary: Vocabulary,
) {

    fun toItems(
        itemEntity1: NewsItem,
        second: NewsItem?,
        userAccessRights: UserStatus
    ): List<ContentItem> {
        // The first item is always mapped with the flag true and the optional second with false.
        // That flag ends up as isTitleFirst, so only the lead item shows its title first.
        val firstItem = toItemForEntity(itemEntity1, true, userAccessRights)
        val secondItem = second?.let { toItemForEntity(it, false, userAccessRights) }
        // The result has one or two elements; a null second entry yields a single-item list rather
        // than one containing null.
        return if (secondItem == null) listOf(firstItem) else listOf(firstItem, secondItem)
    }

    /**
     * isLast (the square flag, as the news lists name it) passes through unchanged. userAccessRights is read only for videos.
     */
    fun toItemForEntity(
        item: NewsItem,
        isLast: Boolean,
        userAccessRights: UserStatus
    ): ContentItem = when (item) {
        is AlbumEntity -> albumToItem(item, isLast)
        is StoryEntity -> storyToItem(item, isLast)
        is VideoEntity -> videoToItem(item, userAccessRights, isLast)
        // NewsItem's kinds are these three; NewsItem is not sealed across its packages.
        else -> throw IllegalArgumentException("Not a story, video or album: $item")
    }

    /**
     * isSquare goes straight to isTitleFirst; a null image gives a null imageUrl, and an untagged
     * album a null categoryName.
     */
    fun albumToItem(albumEntity: AlbumEntity, isSquare: Boolean): AlbumNewsUi {
        return AlbumNewsUi(
            id = albumEntity.id,
            title = albumEntity.title,
            formattedDate = dateMapper.format(albumEntity.contentDate),
            imageUrl = albumEntity.image?.formatUrl("t_thumb_squared_3x"),
            entity = albumEntity,
            isFavorite = albumEntity.isFavorite,
            categoryName = albumEntity.tags.firstOrNull()?.title,
            isTitleFirst = isSquare,
            favoriteContentDescription = vocabulary.translate("jcom_club_accessibilityAddToFavorite").standardText +
                    albumEntity.title,
            shareContentDescription = vocabulary.translate("jcom_club_accessibilityShare").standardText +
                    albumEntity.title,
            )
    }

    /**
     * No id is passed for stories, and the image's templateUrl is used without a format, unlike
     * albums and videos.
     */
    fun storyToItem(storyEntity: StoryEntity, isSquare: Boolean): StoryNewsUi {
        return StoryNewsUi(
            title = storyEntity.title,
            formattedDate = dateMapper.format(storyEntity.contentDate),
            imageUrl = storyEntity.image?.templateUrl,
            entity = storyEntity,
            isFavorite = storyEntity.isFavorite,
            categoryName = storyEntity.tags.firstOrNull()?.title,
            isTitleFirst = isSquare,
            favoriteContentDescription = vocabulary.translate("jcom_club_accessibilityAddToFavorite").standardText +
                    storyEntity.title,
            shareContentDescription = vocabulary.translate("jcom_club_accessibilityShare").standardText +
                    storyEntity.title,
            )
    }

    /**
     * withRightImage is always false. accessLevel depends on the user's status as well as the video's
     * rights.
     */
    fun videoToItem(videoEntity: VideoEntity, userAccessRights: UserStatus, isSquare: Boolean): VideoNewsUi {
        // Carries the album fields plus settingsUrl, a duration text from the durationText
        // extension and a badge icon. translate runs twice per item, once for each accessibility
        // label.
        return VideoNewsUi(
            id = videoEntity.id,
            title = videoEntity.title,
            formattedDate = dateMapper.format(videoEntity.contentDate),
            imageUrl = videoEntity.image?.formatUrl("t_thumb_squared_3x"),
            entity = videoEntity,
            isFavorite = videoEntity.isFavorite,
            categoryName = videoEntity.tags.firstOrNull()?.title,
            isTitleFirst = isSquare,
            settingsUrl = videoEntity.settingsUrl,
            videoDuration = videoEntity.durationText(),
            withRightImage = false,
            badgeIcon = videoEntity.accessRights.toAccessLevel(userAccessRights),
            favoriteContentDescription = vocabulary.translate("jcom_club_accessibilityAddToFavorite").standardText +
                    videoEntity.title,
            shareContentDescription = vocabulary.translate("jcom_club_accessibilityShare").standardText +
                    videoEntity.title,
            )
    }

}
