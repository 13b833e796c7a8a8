/*
 * Creates an AnalyticsTracker around the Application resolved from the Koin scope; the passed
 * parameters are ignored.
 */
package app.di4

import android.app.Application
import analytics.AnalyticsTracker
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ApplicationProviderDefinition: Function2<Scope, DefinitionParameters, AnalyticsTracker> = { scope, parameters ->
    AnalyticsTracker(scope.get(Application::class, null, null) as Application)
}
