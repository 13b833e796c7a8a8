package app.di4

import android.app.Application
import app.di.core.InstanceContext
import app.di.core.Scope

/**
 * Looks up the Application in the scope and reads a string resource from it on each call.
 */
val AppNameDefinition: Function2<Scope, InstanceContext, String> = { scope, parameters ->
    // 2132017662 is a string resource id.
    (scope.get(null, Application::class, null) as Application).getString(2132017662)
}
