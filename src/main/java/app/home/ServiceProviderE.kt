package app.home

import org.koin.core.scope.Scope as b_2
import settings.AppSettings

/**
 * The lookup is deferred, and every call asks the scope again.
 */
fun ServiceProviderE(scope: b_2): () -> Any? = { scope.get(AppSettings::class, null, null) }
