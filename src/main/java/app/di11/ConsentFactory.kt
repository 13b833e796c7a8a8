/*
 * Koin definition lambda that wraps the scope's EditorialItemMapper in a new
 * SmallVideoMapperHolder. Resolution throws at call time if no unqualified EditorialItemMapper is
 * defined, and the definition parameters are ignored.
 */
package app.di11

import app.video.carousel.SmallVideoMapperHolder
import kotlin.jvm.internal.Lambda
import video.mapping.EditorialItemMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class ConsentFactory : Lambda<SmallVideoMapperHolder>(2), (Scope, DefinitionParameters) -> SmallVideoMapperHolder {
    override fun invoke(scope: Scope, params: DefinitionParameters): SmallVideoMapperHolder {
        return SmallVideoMapperHolder(scope.get(EditorialItemMapper::class, null, null) as EditorialItemMapper)
    }

    companion object {
        @JvmField
        val INSTANCE: ConsentFactory = ConsentFactory()
    }
}
