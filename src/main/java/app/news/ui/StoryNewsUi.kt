/*
 * Wraps a StoryEntity as a ContentItem for news lists, handing the title to the base twice, in the
 * slot where the other item types pass their id as well as the title slot. It has no default
 * values, so every field must be supplied by the caller.
 */
package app.news.ui

import com.jalleria.core.repositories.distribution.entities.StoryEntity

class StoryNewsUi(
    override val title: String,
    override val imageUrl: String?,
    override val formattedDate: String,
    override val entity: StoryEntity,
    override var isFavorite: Boolean,
    override val categoryName: String?,
    override val isTitleFirst: Boolean,
    override val favoriteContentDescription: String,
    override val shareContentDescription: String
) : ContentItem(
    title, title, imageUrl, formattedDate, entity, isFavorite, categoryName, isTitleFirst,
    favoriteContentDescription, shareContentDescription
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes rather than using is means no subclass instance is ever equal
        // to a StoryNewsUi.
        if (javaClass != other?.javaClass) return false
        other as StoryNewsUi
        if (title != other.title) return false
        if (imageUrl != other.imageUrl) return false
        if (formattedDate != other.formattedDate) return false
        // Only the entity ids are compared, so two distinct StoryEntity objects sharing an id
        // count as equal.
        if (entity.id != other.entity.id) return false
        if (isFavorite != other.isFavorite) return false
        return categoryName == other.categoryName
    }

    /**
     * Uses exactly the six values equals compares, each folded in with a factor of 31 and nulls
     * adding 0, so equal stories always hash alike.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + formattedDate.hashCode()
        result = 31 * result + entity.id.hashCode()
        result = 31 * result + isFavorite.hashCode()
        result = 31 * result + (categoryName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "StoryNewsUi(title=$title, imageUrl=$imageUrl, formattedDate=$formattedDate, entity=$entity, isFavorite=$isFavorite, categoryName=$categoryName, isTitleFirst=$isTitleFirst, favoriteContentDescription=$favoriteContentDescription, shareContentDescription=$shareContentDescription)"
    }
}
