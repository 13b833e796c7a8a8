/*
 * Resolves the Application from the Koin scope and returns one of its string resources; the
 * parameters go unused.
 */
package app.di4

import android.app.Application
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val AppNameDefinition: Function2<Scope, DefinitionParameters, String> = { scope, parameters ->
    // 2132017662 is a string resource id.
    (scope.get(Application::class, null, null) as Application).getString(2132017662)
}
