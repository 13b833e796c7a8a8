/*
 * Creates an EventForwarder over the Application from the scope; the module registers it under the
 * EventListener type.
 */
package app.di4

import android.app.Application
import analytics.EventForwarder
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val SettingsStoreDefinition: Function2<Scope, DefinitionParameters, EventForwarder> = { scope, parameters ->
    EventForwarder(scope.get(Application::class, null, null) as Application)
}
