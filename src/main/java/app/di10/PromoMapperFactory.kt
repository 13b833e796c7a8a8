package app.di10

import app.mapper.ImageEntityMapper
import app.mapper.PromoMapper

/**
 * Its only dependency, ImageEntityMapper, is resolved on each call.
 */
val PromoMapperFactory = { scope: Ug.b_2, _: Rg.a_2 ->
    PromoMapper(scope.get(ImageEntityMapper::class, null, null) as ImageEntityMapper)
}
