package app.di10

import app.config2.ConfigProvider
import app.distribution.photos.DateParser
import app.mapper.ImageEntityMapper
import app.mapper.SponsorMapper
import app.mapper.TagMapper
import app.mapper.VideoMapper

/**
 * All five arguments are resolved from scope; their order must match VideoMapper's constructor.
 */
val ScreenPresenterFactory = { scope: Ug.b_2, _: Rg.a_2 ->
    VideoMapper(
            scope.b(null, ImageEntityMapper::class, null) as ImageEntityMapper,
            scope.b(null, TagMapper::class, null) as TagMapper,
            scope.b(null, DateParser::class, null) as DateParser,
            scope.b(null, ConfigProvider::class, null) as ConfigProvider,
            scope.b(null, SponsorMapper::class, null) as SponsorMapper
    )
}
