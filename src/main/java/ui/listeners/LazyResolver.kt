/*
 * A Function0 resolves the Vocabulary from the held Koin scope each time it is invoked.
 */
package ui.listeners

import org.koin.core.scope.Scope
import translation.model.Vocabulary

internal class LazyResolver(val scope: Scope) : Function0<Vocabulary> {
    override fun invoke(): Vocabulary = scope.get(Vocabulary::class, null, null) as Vocabulary
}
