/*
 * Resolves a Vocabulary from the given Koin scope on each call, with no qualifier or parameters.
 */
package app.sections.state

import org.koin.core.scope.Scope
import translation.model.Vocabulary

class ServiceResolver(private val scope: Scope) : () -> Vocabulary {
    override fun invoke(): Vocabulary = scope.get(Vocabulary::class, null, null)
}
