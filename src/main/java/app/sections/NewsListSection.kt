/*
 * Wraps a titled list of NewsItem values as a Section, and the secondary constructor gives it an
 * empty title. withIds rebuilds the list, setting isFavorite on each StoryEntity, VideoEntity or
 * AlbumEntity from whether its id is in ids, and keeps any other item unchanged.
 */
package app.sections

import app.category.NewsItem
import app.section.MediaSectionInfoEntity
import com.jalleria.core.repositories.distribution.entities.StoryEntity
import com.jalleria.core.repositories.distribution.entities.VideoEntity
import app.category.AlbumEntity

data class NewsListSection(
    val title: String,
    override val data: List<NewsItem>,
    override val sectionInfo: MediaSectionInfoEntity
) : Section<List<NewsItem>>(), IdsFilterable {
    constructor(data: List<NewsItem>, sectionInfo: MediaSectionInfoEntity) : this(
        "",
        data,
        sectionInfo
    )

    override fun withIds(ids: List<String>): Section<*> {
        // isFavorite is set to false as well as true, so an item missing from ids loses an earlier
        // favorite mark; copy keeps the title and sectionInfo.
        val data = data.map {
            if (it is StoryEntity) {
                it.copy(isFavorite = ids.contains(it.id))
            } else if (it is VideoEntity) {
                it.copy(isFavorite = ids.contains(it.id))
            } else if (it is AlbumEntity) {
                it.copy(isFavorite = ids.contains(it.id))
            } else {
                it
            }
        }
        return copy(data = data)
    }
}
