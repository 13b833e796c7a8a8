package app.home

import Ug.b_2
import settings.AppSettings

/**
 * The lookup is deferred, and every call asks the scope again.
 */
fun ServiceProviderE(scope: b_2): () -> Any? = { scope.b(null, AppSettings::class, null) }
