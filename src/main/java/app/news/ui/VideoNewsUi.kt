/*
 * Describes one video in a news or video list as a ContentItem, adding a settings URL, an optional
 * duration text, an access level and a highlights mode. The primary constructor takes every value;
 * the secondary one routes liveBadge into videoDuration and isPaid into badgeIcon, always passes
 * withRightImage as false, then sets the row colour. hasBadge is fixed at construction, while
 * isWhiteRow and highlightsMode stay mutable afterwards.
 */
package app.news.ui

import com.renrovo.divacorelib.models.HighlightsMode
import com.jalleria.core.repositories.distribution.entities.VideoEntity

class VideoNewsUi(
    override val id: String,
    override val title: String,
    override val imageUrl: String?,
    override val formattedDate: String = "",
    override val entity: VideoEntity,
    override var isFavorite: Boolean,
    override val categoryName: String?,
    override val isTitleFirst: Boolean = false,
    override val favoriteContentDescription: String,
    override val shareContentDescription: String,
    val settingsUrl: String,
    val videoDuration: String?,
    val withRightImage: Boolean,
    val badgeIcon: RightsAccess,
) : ContentItem(
    id, title, imageUrl, formattedDate, entity, isFavorite, categoryName, isTitleFirst,
    favoriteContentDescription, shareContentDescription
) {
    /**
     * Computed once from badgeIcon: any access level other than NONE gives true.
     */
    val hasBadge: Boolean = badgeIcon != RightsAccess.NONE

    /** The row's background in the video list's alternating pattern (the list's mapper sets it). */
    var isWhiteRow: Boolean = false

    // the video list's form (app.video.list.VideoListUiMapper): its date, category, duration badge and access level
    constructor(
        id: String, title: String, imageUrl: String?, date: String, entity: VideoEntity, isFavorite: Boolean,
        category: String?, settingsUrl: String, liveBadge: String?, isPaid: RightsAccess, isWhiteRow: Boolean,
        favoriteDescription: String, shareDescription: String,
    ) : this(
        id = id, title = title, imageUrl = imageUrl, formattedDate = date, entity = entity, isFavorite = isFavorite,
        categoryName = category, favoriteContentDescription = favoriteDescription,
        shareContentDescription = shareDescription, settingsUrl = settingsUrl, videoDuration = liveBadge,
        withRightImage = false, badgeIcon = isPaid,
    ) {
        // Set after delegation because the primary constructor has no isWhiteRow parameter; built
        // through the primary form it stays false.
        this.isWhiteRow = isWhiteRow
    }
    /**
     * Starts as none; since equals and hashCode both read it, changing it changes how this item
     * compares and hashes.
     */
    var highlightsMode: HighlightsMode = HighlightsMode.none

    fun hasVideoDuration(): Boolean {
        // Null and empty text both give false; a value such as "3:05" gives true.
        return videoDuration?.isNotEmpty() == true
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes means a subclass instance is never equal to a VideoNewsUi.
        if (javaClass != other?.javaClass) return false
        other as VideoNewsUi
        if (title != other.title) return false
        if (imageUrl != other.imageUrl) return false
        if (formattedDate != other.formattedDate) return false
        if (entity.id != other.entity.id) return false
        if (isFavorite != other.isFavorite) return false
        if (categoryName != other.categoryName) return false
        if (settingsUrl != other.settingsUrl) return false
        // Unlike the album and story forms, id, settingsUrl, access level and highlights mode also
        // count here; isWhiteRow, videoDuration and the descriptions do not.
        if (id != other.id) return false
        if (badgeIcon != other.badgeIcon) return false
        return highlightsMode == other.highlightsMode
    }

    /**
     * Leaves out settingsUrl and id, which equals checks; since every value used here is also
     * compared by equals, equal videos still hash alike.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + formattedDate.hashCode()
        result = 31 * result + entity.id.hashCode()
        result = 31 * result + isFavorite.hashCode()
        result = 31 * result + (categoryName?.hashCode() ?: 0)
        result = 31 * result + badgeIcon.hashCode()
        result = 31 * result + highlightsMode.hashCode()
        return result
    }

    /**
     * Prints every field except hasBadge and isWhiteRow.
     */
    override fun toString(): String {
        return "VideoNewsUi(" +
                "id=$id," +
                " title=$title," +
                " imageUrl=$imageUrl," +
                " formattedDate=$formattedDate," +
                " entity=$entity," +
                " isFavorite=$isFavorite," +
                " categoryName=$categoryName," +
                " isTitleFirst=$isTitleFirst," +
                " favoriteContentDescription=$favoriteContentDescription," +
                " shareContentDescription=$shareContentDescription," +
                " settingsUrl=$settingsUrl," +
                " videoDuration=$videoDuration," +
                " withRightImage=$withRightImage," +
                " highlightsMode=$highlightsMode," +
                " badgeIcon=$badgeIcon" +
                ")"
    }

}
