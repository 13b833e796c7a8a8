/*
 * Immutable news details for display, where the date and the image may be null.
 */
package app.news

import com.jalleria.core.repositories.distribution.entities.TagEntity

data class NewsDetailsUi(
    val title: String,
    val formattedDate: String?,
    val imageUrl: String?,
    val tags: List<TagEntity>
)
