/*
 * Resolves a LocaleManager from the given Koin scope on every call, without a qualifier or
 * parameters.
 */
package app.home.calendar

import app.locale.LocaleManager
import org.koin.core.scope.Scope

class LocaleLazyResolver(
    private val scope: Scope
) : Function0<LocaleManager> {
  override fun invoke(): LocaleManager = scope.get(LocaleManager::class, null, null)
}
