package app.di4

import android.content.Context
import app.di.core.InstanceContext
import app.di.core.Scope
import app.preferences.AppPreferences

/**
 * Resolves Context rather than Application, so a Context binding must be present.
 */
val ContextHelperDefinition: Function2<Scope, InstanceContext, AppPreferences> = { scope, parameters ->
    AppPreferences(scope.get(null, Context::class, null) as Context)
}
