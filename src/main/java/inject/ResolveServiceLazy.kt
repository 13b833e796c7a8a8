package inject

import di.Scope
import translation.model.Vocabulary

/**
 * Resolves Vocabulary from the scope on every call; nothing is cached.
 */
internal class ResolveServiceLazy(private val container: Scope) : () -> Vocabulary {
    override fun invoke(): Vocabulary = container.get(null, Vocabulary::class, null)
}
