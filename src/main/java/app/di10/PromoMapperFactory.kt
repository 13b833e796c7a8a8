/*
 * Koin definition that wraps the scope's unqualified ImageEntityMapper in a PromoMapper. Its
 * parameters are ignored.
 */
package app.di10

import app.mapper.ImageEntityMapper
import app.mapper.PromoMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val PromoMapperFactory = { scope: Scope, _: DefinitionParameters ->
    PromoMapper(scope.get(ImageEntityMapper::class, null, null) as ImageEntityMapper)
}
