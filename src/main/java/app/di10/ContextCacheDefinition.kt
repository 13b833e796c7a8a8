/*
 * Creates a MediaCache around the Context resolved from the Koin scope. The lookup throws if no
 * Context is registered.
 */
package app.di10

import android.content.Context
import app.mediacache.CacheProvider as MediaCache
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ContextCacheDefinition : Function2<Scope, DefinitionParameters, MediaCache> {
    override fun invoke(repository: Scope, platformContext: DefinitionParameters): MediaCache {
        return MediaCache(repository.get<Context>())
    }
}
