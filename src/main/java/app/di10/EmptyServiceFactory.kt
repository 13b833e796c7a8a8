/*
 * Returns a new SessionStore with no dependencies; because SecondaryModules binds it as a factory,
 * each injection gets a separate store.
 */
package app.di10

import session.SessionStore
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object EmptyServiceFactory : (Scope, DefinitionParameters) -> SessionStore {
    override fun invoke(p1: Scope, p2: DefinitionParameters): SessionStore {
        return SessionStore()
    }
}
