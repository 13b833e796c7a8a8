package app.di4

import android.app.Application
import analytics.AnalyticsTracker
import app.di.core.InstanceContext
import app.di.core.Scope

/**
 * Needs an Application binding; the module registers this as Single, so it is built once.
 */
val ApplicationProviderDefinition: Function2<Scope, InstanceContext, AnalyticsTracker> = { scope, parameters ->
    AnalyticsTracker(scope.get(null, Application::class, null) as Application)
}
