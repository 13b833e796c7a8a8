package app.di4

import app.activity.SystemInfoProvider
import app.di.core.InstanceContext
import app.di.core.Scope
import app.locale.LocaleManager

/**
 * Takes the LocaleManager bean, which the module registers as Single, so instances share it.
 */
val ServiceDefinition: Function2<Scope, InstanceContext, SystemInfoProvider> = { scope, parameters ->
    SystemInfoProvider(scope.get(null, LocaleManager::class, null) as LocaleManager)
}
