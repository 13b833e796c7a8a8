/*
 * Turns a story, video or album entity into its matching UI item by formatting the content date,
 * picking a squared thumbnail URL and taking the first tag's title as the category. Favourite and
 * share accessibility texts are built by joining a translated prefix to the item title. Only
 * videos use the user's access rights, from which an access level is derived.
 */
package app.feed.ui

import app.category.AlbumEntity
import app.category.NewsItem
import app.format.LocalizedDateFormatter
import app.news.ui.AlbumNewsUi
import app.news.ui.ContentItem
import app.news.ui.StoryNewsUi
import app.news.ui.VideoNewsUi
import app.user.UserStatus
import com.jalleria.core.repositories.distribution.entities.StoryEntity
import com.jalleria.core.repositories.distribution.entities.VideoEntity
import translation.model.Vocabulary
import video.mapping.toAccessLevel

class ContentItemMapper(private val dateMapper: LocalizedDateFormatter, private val vocabulary: Vocabulary) {

    /**
     * Each read calls vocabulary.translate again, so the text follows the vocabulary's current
     * state instead of being fixed at construction.
     */
    private val addToFavoriteText: String
        get() = vocabulary.translate("jcom_club_accessibilityAddToFavorite").standardText
    private val shareText: String
        get() = vocabulary.translate("jcom_club_accessibilityShare").standardText

    /**
     * isTitleFirst is copied into the result unchanged; any NewsItem that is not one of the three
     * handled classes raises IllegalArgumentException.
     */
    fun mapItem(contentItemEntity: NewsItem, isTitleFirst: Boolean, accessRights: UserStatus): ContentItem {
        return when (contentItemEntity) {
            is StoryEntity -> {
                val title = contentItemEntity.title
                val date = dateMapper.format(contentItemEntity.contentDate)
                // A null image leaves imageUrl null; no fallback URL is supplied.
                val imageUrl = contentItemEntity.image?.formatUrl("t_thumb_squared_3x")
                val isFavorite = contentItemEntity.isFavorite
                // Only the first tag counts; an entity with no tags gets a null category.
                val category = contentItemEntity.tags.firstOrNull()?.title
                // The translated prefix is placed directly before the title with no separator
                // added.
                val a11yTitleFav = "$addToFavoriteText$title"
                val a11yTitleShare = "$shareText$title"
                StoryNewsUi(
                    title,
                    imageUrl,
                    date,
                    contentItemEntity,
                    isFavorite,
                    category,
                    isTitleFirst,
                    a11yTitleFav,
                    a11yTitleShare
                )
            }
            is VideoEntity -> {
                val title = contentItemEntity.title
                val dateText = dateMapper.format(contentItemEntity.contentDate)
                val imageUrl = contentItemEntity.image?.formatUrl("t_thumb_squared_3x")
                val id = contentItemEntity.id
                val isFavorite = contentItemEntity.isFavorite
                val categoryText = contentItemEntity.tags.firstOrNull()?.title
                val caption = contentItemEntity.settingsUrl
                val mediaType = contentItemEntity.durationText()
                // The level comes from the video's access rights read against the user's status.
                val accessLevel = contentItemEntity.accessRights.toAccessLevel(accessRights)
                val a11yTitleFav = "$addToFavoriteText$title"
                val a11yTitleShare = "$shareText$title"
                VideoNewsUi(
                    id,
                    title,
                    imageUrl,
                    dateText,
                    contentItemEntity,
                    isFavorite,
                    categoryText,
                    isTitleFirst,
                    a11yTitleFav,
                    a11yTitleShare,
                    caption,
                    mediaType,
                    false,
                    accessLevel
                )
            }
            is AlbumEntity -> {
                val title = contentItemEntity.title
                val dateText = dateMapper.format(contentItemEntity.contentDate)
                val imageUrl = contentItemEntity.image?.formatUrl("t_thumb_squared_3x")
                val categoryText = contentItemEntity.tags.firstOrNull()?.title
                val a11yTitleFav = "$addToFavoriteText$title"
                val a11yTitleShare = "$shareText$title"
                // Albums take id and isFavorite straight from the entity and carry no access
                // level.
                AlbumNewsUi(
                    contentItemEntity.id,
                    title,
                    imageUrl,
                    dateText,
                    contentItemEntity,
                    contentItemEntity.isFavorite,
                    categoryText,
                    isTitleFirst,
                    a11yTitleFav,
                    a11yTitleShare
                )
            }
            // NewsItem's kinds are these three; NewsItem is not sealed across its packages.
            else -> throw IllegalArgumentException("Not a story, video or album: $contentItemEntity")
        }
    }
}
