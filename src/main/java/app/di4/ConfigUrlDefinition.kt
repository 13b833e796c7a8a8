package app.di4

import org.koin.core.parameter.DefinitionParameters as InstanceContext
import org.koin.core.scope.Scope

/**
 * The literal {lang} placeholder is left unfilled; this definition never substitutes it.
 */
val ConfigUrlDefinition: Function2<Scope, InstanceContext, String> = { scope, parameters ->
    "https://www.club.example/{lang}/api/v2/app/config"
}
