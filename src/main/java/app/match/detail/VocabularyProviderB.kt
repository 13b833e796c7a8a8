/*
 * Fetches a Vocabulary from the held Koin scope on every invocation.
 */
package app.match.detail

import org.koin.core.scope.Scope
import translation.model.Vocabulary

class VocabularyProviderB(private val scope: Scope) : () -> Vocabulary {
    override fun invoke(): Vocabulary = scope.get()
}
