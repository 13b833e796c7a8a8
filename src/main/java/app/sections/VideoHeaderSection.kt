/*
 * Wraps one VideoEntity as a Section and exposes it again as video. withIds returns a new section
 * whose video has isFavorite true only when its id is in the given ids, and false otherwise.
 */
package app.sections

import app.section.MediaSectionInfoEntity
import com.jalleria.core.repositories.distribution.entities.VideoEntity

data class VideoHeaderSection(
    override val data: VideoEntity,
    override val sectionInfo: MediaSectionInfoEntity
) : Section<VideoEntity>(), IdsFilterable {
    /** The header's video (the videos page names it so). */
    val video: VideoEntity get() = data

    override fun withIds(ids: List<String>): Section<*> {
        val entity = data.copy(isFavorite = ids.contains(data.id))
        return VideoHeaderSection(entity, sectionInfo)
    }
}
