/*
 * Creates a new DeepLinkNavigator with no dependencies each time Koin invokes this definition.
 */
package app.di10

import navigation.DeepLinkNavigator
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CacheDefinition : Function2<Scope, DefinitionParameters, DeepLinkNavigator> {
    override fun invoke(repository: Scope, platformContext: DefinitionParameters): DeepLinkNavigator {
        return DeepLinkNavigator()
    }
}
