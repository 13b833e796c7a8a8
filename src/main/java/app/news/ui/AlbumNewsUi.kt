/*
 * Holds an album entry for news lists as a ContentItem, passing every constructor value straight
 * through to the base. Its equality and hash are built by hand from the same six values, so two
 * instances made from the same album data compare equal even when their id, title order flag or
 * descriptions differ.
 */
package app.news.ui

import app.category.AlbumEntity

class AlbumNewsUi(
    override val id: String,
    override val title: String,
    override val imageUrl: String?,
    override val formattedDate: String = "",
    override val entity: AlbumEntity,
    override var isFavorite: Boolean = false,
    override val categoryName: String?,
    override val isTitleFirst: Boolean = false,
    override val favoriteContentDescription: String,
    override val shareContentDescription: String
) : ContentItem(
    id, title, imageUrl, formattedDate, entity, isFavorite, categoryName, isTitleFirst,
    favoriteContentDescription, shareContentDescription
) {
    private val photoCount = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes instead of using is means an instance of any subclass is never
        // equal to an AlbumNewsUi.
        if (javaClass != other?.javaClass) return false
        other as AlbumNewsUi
        if (title != other.title) return false
        if (imageUrl != other.imageUrl) return false
        if (formattedDate != other.formattedDate) return false
        // Only the entity's id is compared, so two different AlbumEntity objects sharing an id
        // count as equal here.
        if (entity.id != other.entity.id) return false
        if (isFavorite != other.isFavorite) return false
        return categoryName == other.categoryName
    }

    /**
     * Folds the same six values equals reads with the multiply-by-31 step, a null adding 0, so
     * equal instances always hash alike.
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

    /**
     * Prints every constructor value plus photoCount, including those equals ignores.
     */
    override fun toString(): String {
        return "AlbumNewsUi(id=$id, title=$title, imageUrl=$imageUrl, formattedDate=$formattedDate, entity=$entity, isFavorite=$isFavorite, categoryName=$categoryName, isTitleFirst=$isTitleFirst, favoriteContentDescription=$favoriteContentDescription, shareContentDescription=$shareContentDescription, photoCount=$photoCount)"
    }

}
