package app.view.bridge

import translation.model.Vocabulary

/**
 * Every invoke asks the scope again for a Vocabulary; nothing is cached here.
 */
class ScopeConfigProvider(val scope: Ug.b_2) : () -> Any? {

    override fun invoke(): Any? {
        return scope.get(Vocabulary::class, null, null)
    }
}
