/*
 * Builds a SearchApiUrlBuilder around the ConfigProvider resolved from the Koin scope, creating a
 * new builder each time this definition runs.
 */
package app.di10

import app.config2.ConfigProvider
import search.data.SearchApiUrlBuilder
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object WrapperFactory : (Scope, DefinitionParameters) -> SearchApiUrlBuilder {
    override fun invoke(p1: Scope, p2: DefinitionParameters): SearchApiUrlBuilder {
        return SearchApiUrlBuilder(p1.get(ConfigProvider::class, null, null) as ConfigProvider)
    }
}
