/*
 * Holds one album as a news item, with its photos, description and optional sponsor.
 */
package app.category

import com.jalleria.core.repositories.distribution.entities.ImageEntity
import com.jalleria.core.repositories.distribution.entities.TagEntity
import java.util.Date

/**
 * Description, photos and sponsor stay here; the rest pass to NewsItem, with id and slug
 * overriding its members.
 */
data class AlbumEntity(
        override val id: String,
        val title: String,
        val description: String,
        val createdBy: String?,
        val image: ImageEntity?,
        val tags: List<TagEntity>,
        override val slug: String,
        val contentDate: Date,
        val type: String,
        val isFavorite: Boolean,
        val photos: List<ImageEntity>?,
        val sponsor: SponsorEntity?
) : NewsItem(id, title, createdBy, image, tags, slug, contentDate, type, isFavorite)
