/*
 * Context element that serves as its own key within a coroutine context.
 */
package app.coroutines2

import kotlin.coroutines.CoroutineContext

object IdentityContextElement: CoroutineContext.Key<IdentityContextElement>, CoroutineContext.Element {

    override val key: CoroutineContext.Key<*>
        get() = this
}
