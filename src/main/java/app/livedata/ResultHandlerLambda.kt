package app.livedata

import app.data.Pair2
import app.home.base.ContentScreenState

class ResultHandlerLambda(
    private val continuation: ContentScreenState<Any>
) : (Pair2) -> Unit {
    override fun invoke(pair: Pair2) {
        val (isRefresh, result) = pair
        // A refresh that returns an empty result is dropped, keeping the current value; otherwise
        // the result is stored, empty or not.
        if (isRefresh) {
            if (!result.isEmptyValue()) {
                continuation.setValueOrEmpty(result)
                continuation.swipeRefreshIsRefreshing.k(true)
            }
        } else {
            continuation.setValueOrEmpty(result)
        }
    }
}
