/*
 * Describes a category with an optional title and slug; image defaults to null and isFavorite to
 * false.
 */
package app.category

import com.jalleria.core.repositories.distribution.entities.ImageEntity
import java.io.Serializable

data class CategoryEntity(
        val title: String?,
        val slug: CategorySlugEntity?,
        val image: ImageEntity? = null,
        val isFavorite: Boolean = false
) : Serializable
