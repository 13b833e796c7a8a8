/*
 * Wraps the scope's unqualified ImageEntityMapper in a SponsorMapper, ignoring the definition's
 * parameters.
 */
package app.di10

import app.mapper.ImageEntityMapper
import app.mapper.SponsorMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val SingleDependencyFactory = { scope: Scope, _: DefinitionParameters ->
    SponsorMapper(
            scope.get(ImageEntityMapper::class, null, null) as ImageEntityMapper
    )
}
