package app.di10

import app.mapper.AlbumMapper
import app.mapper.StoryMapper
import app.mapper.VideoMapper
import mapping.ContentMapper

/**
 * Needs the story, video and album mappers registered without qualifiers. The cast fails if any of
 * them resolves to another type.
 */
object ServiceAggregateFactory : (Ug.b_2, Rg.a_2) -> ContentMapper {
    override fun invoke(p1: Ug.b_2, p2: Rg.a_2): ContentMapper {
        return ContentMapper(
            storyMapper = p1.get(StoryMapper::class, null, null) as StoryMapper,
            videoMapper = p1.get(VideoMapper::class, null, null) as VideoMapper,
            albumMapper = p1.get(AlbumMapper::class, null, null) as AlbumMapper
        )
    }
}
