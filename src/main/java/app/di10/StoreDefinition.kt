/*
 * Creates a new LocalizedStrings with no dependencies each time Koin invokes this definition.
 */
package app.di10

import app.localization.LocalizedStrings
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object StoreDefinition : Function2<Scope, DefinitionParameters, LocalizedStrings> {
    override fun invoke(repository: Scope, platformContext: DefinitionParameters): LocalizedStrings {
        return LocalizedStrings()
    }
}
