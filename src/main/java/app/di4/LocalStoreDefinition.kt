package app.di4

import app.di.core.InstanceContext
import app.di.core.Scope
import app.home.base.HomeBaseViewModel

/**
 * Has no dependencies; scope and parameters are both unused.
 */
val LocalStoreDefinition: Function2<Scope, InstanceContext, HomeBaseViewModel> = { scope, parameters ->
    HomeBaseViewModel()
}
