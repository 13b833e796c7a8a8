/*
 * Resolves a Vocabulary from the given Koin scope on every call, without a qualifier or
 * parameters.
 */
package app.home.calendar

import translation.model.Vocabulary
import org.koin.core.scope.Scope

class CalendarScopeLazy(
    private val scope: Scope
) : Function0<Vocabulary> {
  override fun invoke(): Vocabulary = scope.get(Vocabulary::class, null, null)
}
