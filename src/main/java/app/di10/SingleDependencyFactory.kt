package app.di10

import app.mapper.ImageEntityMapper
import app.mapper.SponsorMapper

/**
 * Its only dependency is ImageEntityMapper, resolved from scope.
 */
val SingleDependencyFactory = { scope: Ug.b_2, _: Rg.a_2 ->
    SponsorMapper(
            scope.get(ImageEntityMapper::class, null, null) as ImageEntityMapper
    )
}
