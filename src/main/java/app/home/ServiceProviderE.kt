/*
 * Returns a factory that resolves AppSettings from the scope each time it is called.
 */
package app.home

import org.koin.core.scope.Scope
import settings.AppSettings

fun ServiceProviderE(scope: Scope): () -> Any? = { scope.get(AppSettings::class, null, null) }
