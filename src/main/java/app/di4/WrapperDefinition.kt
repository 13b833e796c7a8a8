package app.di4

import app.di.core.InstanceContext
import app.di.core.Scope
import app.locale.LocaleManager
import app.navigation2.NavigationTargetFactory

/**
 * Takes the shared LocaleManager bean, the same one SystemInfoProvider receives.
 */
val WrapperDefinition: Function2<Scope, InstanceContext, NavigationTargetFactory> = { scope, parameters ->
    NavigationTargetFactory(scope.get(null, LocaleManager::class, null) as LocaleManager)
}
