/*
 * Handles a pair of a refresh flag and a result, and stores the result in the screen state through
 * setValueOrEmpty.
 */
package app.livedata


import app.home.base.ContentScreenState

class ResultHandlerLambda(
    private val continuation: ContentScreenState<Any?>
) : (Pair<Boolean, Any?>) -> Unit {
    override fun invoke(pair: Pair<Boolean, Any?>) {
        val (isRefresh, result) = pair
        if (isRefresh) {
            // On a refresh, a result for which isEmpty() holds changes nothing; any other result
            // is stored and the swipe-refresh flag is set to true.
            if (!result.isEmpty()) {
                continuation.setValueOrEmpty(result)
                continuation.swipeRefreshIsRefreshing.value = true
            }
        } else {
            continuation.setValueOrEmpty(result)
        }
    }
}
