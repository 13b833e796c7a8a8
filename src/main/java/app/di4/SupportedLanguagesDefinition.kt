package app.di4

import app.di.core.InstanceContext
import app.di.core.Scope
import app.dispatch3.DispatcherProvider

/**
 * Ignores scope and parameters and always hands back the same shared instance.
 */
val SupportedLanguagesDefinition: Function2<Scope, InstanceContext, List<*>> = { scope, parameters ->
    DispatcherProvider.INSTANCE
}
