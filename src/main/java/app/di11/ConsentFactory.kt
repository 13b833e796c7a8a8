package app.di11

import app.video.carousel.SmallVideoMapperHolder
import kotlin.jvm.internal.Lambda
import video.mapping.EditorialItemMapper

class ConsentFactory : Lambda<SmallVideoMapperHolder>(2), (Ug.b_2, Rg.a_2) -> SmallVideoMapperHolder {
    override fun invoke(scope: Ug.b_2, params: Rg.a_2): SmallVideoMapperHolder {
        // Wraps the EditorialItemMapper from scope. Params are ignored, and a result of another
        // type fails the cast.
        return SmallVideoMapperHolder(scope.get(EditorialItemMapper::class, null, null) as EditorialItemMapper)
    }

    companion object {
        @JvmField
        val INSTANCE: ConsentFactory = ConsentFactory()
    }
}
