/*
 * Wraps one StoryEntity as a Section; withIds returns a new section whose story is marked favorite
 * only when its id appears in the given ids.
 */
package app.sections

import app.section.MediaSectionInfoEntity
import com.jalleria.core.repositories.distribution.entities.StoryEntity

data class NewsHeaderSection(
    override val data: StoryEntity,
    override val sectionInfo: MediaSectionInfoEntity
) : Section<StoryEntity>(), IdsFilterable {
    override fun withIds(ids: List<String>): Section<*> {
        val entity = data.copy(isFavorite = ids.contains(data.id))
        return NewsHeaderSection(entity, sectionInfo)
    }
}
