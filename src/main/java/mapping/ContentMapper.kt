/*
 * Converts a content model into a news item by its runtime type, handing stories, videos and
 * albums to their own mappers and returning null for any other type or a null input.
 */
package mapping

import app.category.NewsItem
import app.mapper.AlbumMapper
import app.mapper.StoryMapper
import app.mapper.VideoMapper
import app.model4.AlbumModel
import app.model4.ContentItem
import app.model4.StoryModel
import app.model4.VideoModel

class ContentMapper(private val storyMapper: StoryMapper,
                    private val videoMapper: VideoMapper,
                    private val albumMapper: AlbumMapper) {

    fun mapItem(item: ContentItem?): NewsItem? = when (item) {
        is StoryModel -> storyMapper.map(item)
        is VideoModel -> if (item.entityCode != "player") videoMapper.map(item) else null
        is AlbumModel -> albumMapper.mapAlbum(item)
        else -> null
    }

}
