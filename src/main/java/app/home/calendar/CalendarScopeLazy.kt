package app.home.calendar

import translation.model.Vocabulary

/**
 * Resolves Vocabulary from the given scope on each call.
 */
class CalendarScopeLazy(
    private val scope: Ug.b_2
) : Function0<Vocabulary> {
  override fun invoke(): Vocabulary = scope.get(Vocabulary::class, null, null)
}
