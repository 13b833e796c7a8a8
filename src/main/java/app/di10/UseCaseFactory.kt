package app.di10

import app.config2.ConfigProvider
import app.mapper.ParserConfig
import app.distribution.photos.DateParser
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Both arguments come from scope, so both must be bound.
 */
val UseCaseFactory = { scope: Scope, _: DefinitionParameters ->
    ParserConfig(
            scope.get(DateParser::class, null, null) as DateParser,
            scope.get(ConfigProvider::class, null, null) as ConfigProvider
    )
}
