package app.di10

import app.mapper.CalendarMatchInfoMapper
import app.mapper.ImageEntityMapper
import app.mapper.ParserConfig

/**
 * Resolves ParserConfig, so its own dependencies must be bound too.
 */
val SimplePresenterFactory = { scope: Ug.b_2, _: Rg.a_2 ->
    CalendarMatchInfoMapper(
            scope.b(null, ImageEntityMapper::class, null) as ImageEntityMapper,
            scope.b(null, ParserConfig::class, null) as ParserConfig
    )
}
