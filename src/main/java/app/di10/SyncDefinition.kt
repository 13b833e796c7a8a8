/*
 * Koin definition function that builds a RefreshTokenInterceptor, resolving each of its four
 * constructor arguments from the scope by type.
 */
package app.di10

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import repository.RefreshTokenInterceptor

object SyncDefinition : (Scope, DefinitionParameters) -> RefreshTokenInterceptor {
    override operator fun invoke(scope: Scope, instanceContext: DefinitionParameters): RefreshTokenInterceptor {
        return RefreshTokenInterceptor(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
