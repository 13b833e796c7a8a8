/*
 * Resolves Vocabulary from the given Koin scope on every invocation, not at construction.
 */
package app.vocabulary

import org.koin.core.scope.Scope
import translation.model.Vocabulary

class VocabularyProvider(val scope: Scope) : Function0<Vocabulary> {
    override operator fun invoke(): Vocabulary = scope.get(Vocabulary::class, null, null)
}
