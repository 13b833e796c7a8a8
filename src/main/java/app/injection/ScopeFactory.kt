/*
 * Supplier that asks the given Koin scope for a Vocabulary on each call.
 */
package app.injection

import org.koin.core.scope.Scope
import translation.model.Vocabulary

class ScopeFactory(
    private val scope: Scope
) : () -> Vocabulary? {
    override fun invoke(): Vocabulary? {
        return scope.get<Vocabulary>()
    }
}
