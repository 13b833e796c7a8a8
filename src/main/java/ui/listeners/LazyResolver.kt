package ui.listeners

import app.di.Scope
import translation.model.Vocabulary

/**
 * Defers the Vocabulary lookup until invoke, and resolves it from the scope again on every call.
 */
internal class LazyResolver(val scope: Scope) : Function0<Vocabulary> {
    override fun invoke(): Vocabulary = scope.get(null, Vocabulary::class, null) as Vocabulary
}
