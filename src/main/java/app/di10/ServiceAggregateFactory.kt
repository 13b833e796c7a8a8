/*
 * Assembles a ContentMapper from story, video and album mappers resolved by type with no
 * qualifier; if any of the three has no binding, Koin throws during resolution.
 */
package app.di10

import app.mapper.AlbumMapper
import app.mapper.StoryMapper
import app.mapper.VideoMapper
import mapping.ContentMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ServiceAggregateFactory : (Scope, DefinitionParameters) -> ContentMapper {
    override fun invoke(p1: Scope, p2: DefinitionParameters): ContentMapper {
        return ContentMapper(
            storyMapper = p1.get(StoryMapper::class, null, null) as StoryMapper,
            videoMapper = p1.get(VideoMapper::class, null, null) as VideoMapper,
            albumMapper = p1.get(AlbumMapper::class, null, null) as AlbumMapper
        )
    }
}
