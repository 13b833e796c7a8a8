/*
 * Builds a VideoMapper from five unqualified scope lookups: ImageEntityMapper, TagMapper,
 * DateParser, ConfigProvider and SponsorMapper. Each must have a default registration, and the
 * definition's parameters are ignored.
 */
package app.di10

import app.config2.ConfigProvider
import app.distribution.photos.DateParser
import app.mapper.ImageEntityMapper
import app.mapper.SponsorMapper
import app.mapper.TagMapper
import app.mapper.VideoMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ScreenPresenterFactory = { scope: Scope, _: DefinitionParameters ->
    VideoMapper(
            scope.get(ImageEntityMapper::class, null, null) as ImageEntityMapper,
            scope.get(TagMapper::class, null, null) as TagMapper,
            scope.get(DateParser::class, null, null) as DateParser,
            scope.get(ConfigProvider::class, null, null) as ConfigProvider,
            scope.get(SponsorMapper::class, null, null) as SponsorMapper
    )
}
