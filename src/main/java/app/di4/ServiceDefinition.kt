/*
 * Creates a SystemInfoProvider around the LocaleManager resolved from the scope, which the module
 * keeps as a single instance; parameters are unused.
 */
package app.di4

import app.activity.SystemInfoProvider
import org.koin.core.parameter.DefinitionParameters as InstanceContext
import org.koin.core.scope.Scope
import app.locale.LocaleManager

val ServiceDefinition: Function2<Scope, InstanceContext, SystemInfoProvider> = { scope, parameters ->
    SystemInfoProvider(scope.get(LocaleManager::class, null, null) as LocaleManager)
}
