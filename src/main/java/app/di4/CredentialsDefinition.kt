package app.di4

import app.di.core.InstanceContext
import app.di.core.Scope
import standings.StandingsViewModel

/**
 * All three parameters are Strings, so the casts cannot catch a swapped order; callers must match
 * the constructor.
 */
val CredentialsDefinition: Function2<Scope, InstanceContext, StandingsViewModel> = { scope, parameters ->
    StandingsViewModel(parameters.get(0) as String, parameters.get(1) as String, parameters.get(2) as String)
}
