/*
 * Builds a CalendarMatchInfoMapper from the scope's unqualified ImageEntityMapper and
 * ParserConfig, ignoring the definition's parameters.
 */
package app.di10

import app.mapper.CalendarMatchInfoMapper
import app.mapper.ImageEntityMapper
import app.mapper.ParserConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val SimplePresenterFactory = { scope: Scope, _: DefinitionParameters ->
    CalendarMatchInfoMapper(
            scope.get(ImageEntityMapper::class, null, null) as ImageEntityMapper,
            scope.get(ParserConfig::class, null, null) as ParserConfig
    )
}
