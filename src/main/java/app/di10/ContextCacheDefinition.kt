package app.di10

import android.content.Context
import app.mediacache.CacheProvider
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ContextCacheDefinition : Function2<Scope, DefinitionParameters, CacheProvider> {
    override fun invoke(repository: Scope, platformContext: DefinitionParameters): CacheProvider {
        // A Context binding is required in the scope, or resolution fails here.
        return CacheProvider(repository.get<Context>())
    }
}
