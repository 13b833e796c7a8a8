package app.category

import com.jalleria.core.repositories.distribution.entities.ImageEntity
import com.jalleria.core.repositories.distribution.entities.TagEntity
import java.io.Serializable
import java.util.Date

/** A story, video or album of the content API; passed between screens as a Serializable. */
abstract class NewsItem(
    id: String,
    title: String,
    createdBy: String?,
    image: ImageEntity?,
    tags: List<TagEntity>,
    slug: String,
    contentDate: Date,
    type: String,
    isFavorite: Boolean
) : Serializable {
    abstract val id: String
    abstract val slug: String
}
