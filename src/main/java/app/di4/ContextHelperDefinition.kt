/*
 * Creates AppPreferences over the Context resolved from the scope, so Koin must hold a Context
 * definition.
 */
package app.di4

import android.content.Context
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import app.preferences.AppPreferences

val ContextHelperDefinition: Function2<Scope, DefinitionParameters, AppPreferences> = { scope, parameters ->
    AppPreferences(scope.get(Context::class, null, null) as Context)
}
