/*
 * On a failure, the throwable is ignored and the screen state goes to loading only if it holds no
 * content.
 */
package app.livedata

import app.home.base.ContentScreenState

class CancelHandlerLambda(
    private val continuation: ContentScreenState<Any>
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        continuation.setLoadingIfEmpty()
    }
}
