/*
 * Function object that resolves a Vocabulary from the given Koin scope on every call.
 */
package app.view.bridge

import translation.model.Vocabulary
import org.koin.core.scope.Scope

class ScopeConfigProvider(val scope: Scope) : () -> Any? {

    override fun invoke(): Any? {
        return scope.get(Vocabulary::class, null, null)
    }
}
