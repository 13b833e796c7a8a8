package app.di4

import android.app.Application
import analytics.EventForwarder
import app.di.core.InstanceContext
import app.di.core.Scope

/**
 * Needs an Application binding; registered as Single, so one instance is reused.
 */
val SettingsStoreDefinition: Function2<Scope, InstanceContext, EventForwarder> = { scope, parameters ->
    EventForwarder(scope.get(null, Application::class, null) as Application)
}
