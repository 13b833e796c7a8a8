package app.home.calendar

import app.locale.LocaleManager

/**
 * Resolves LocaleManager from the given scope on each call.
 */
class LocaleLazyResolver(
    private val scope: Ug.b_2
) : Function0<LocaleManager> {
  override fun invoke(): LocaleManager = scope.get(LocaleManager::class, null, null)
}
