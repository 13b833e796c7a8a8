package app.di10

import app.mapper.CalendarMatchInfoMapper
import app.mapper.ImageEntityMapper
import app.mapper.ParserConfig

/**
 * Resolves ParserConfig, so its own dependencies must be bound too.
 */
val SimplePresenterFactory = { scope: Ug.b_2, _: Rg.a_2 ->
    CalendarMatchInfoMapper(
            scope.get(ImageEntityMapper::class, null, null) as ImageEntityMapper,
            scope.get(ParserConfig::class, null, null) as ParserConfig
    )
}
