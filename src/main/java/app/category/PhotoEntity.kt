/*
 * Holds one photo's title, optional creator and image, tags, slug and content date; PhotoGallery
 * matches photos by slug.
 */
package app.category

import com.jalleria.core.repositories.distribution.entities.ImageEntity
import com.jalleria.core.repositories.distribution.entities.TagEntity
import java.util.Date

data class PhotoEntity(
    val title: String,
    val createdBy: String?,
    val image: ImageEntity?,
    val tags: List<TagEntity>,
    val slug: String,
    val contentDate: Date
)
