/*
 * Wraps a list of VideoEntity values as a Section; withIds returns a copy in which each video's
 * isFavorite is true exactly when ids contains its id.
 */
package app.sections

import app.section.MediaSectionInfoEntity
import com.jalleria.core.repositories.distribution.entities.VideoEntity

data class VideoListSection(
    override val data: List<VideoEntity>,
    override val sectionInfo: MediaSectionInfoEntity
) : Section<List<VideoEntity>>(), IdsFilterable {
    override fun withIds(ids: List<String>): Section<*> {
        val data = data.map {
            it.copy(isFavorite = ids.contains(it.id))
        }
        return copy(data = data)
    }
}
