package app.di10

import app.config2.ConfigProvider
import app.mapper.ParserConfig
import app.distribution.photos.DateParser

/**
 * Both arguments come from scope, so both must be bound.
 */
val UseCaseFactory = { scope: Ug.b_2, _: Rg.a_2 ->
    ParserConfig(
            scope.get(DateParser::class, null, null) as DateParser,
            scope.get(ConfigProvider::class, null, null) as ConfigProvider
    )
}
