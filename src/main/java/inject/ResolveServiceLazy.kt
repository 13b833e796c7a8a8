/*
 * Fetches a Vocabulary from the given Koin scope, with no qualifier or parameters, each time it is
 * invoked.
 */
package inject

import org.koin.core.scope.Scope
import translation.model.Vocabulary

internal class ResolveServiceLazy(private val container: Scope) : () -> Vocabulary {
    override fun invoke(): Vocabulary = container.get(Vocabulary::class, null, null)
}
