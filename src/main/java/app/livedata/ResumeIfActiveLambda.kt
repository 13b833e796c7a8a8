/*
 * When a subscription starts, shows the small swipe-refresh spinner if content is already shown,
 * so the content stays visible, and otherwise shows the full loading state.
 */
package app.livedata

import io.reactivex.disposables.Disposable
import app.home.base.ContentScreenState

class ResumeIfActiveLambda(
    private val continuation: ContentScreenState<Any>
) : (Disposable) -> Unit {
    override fun invoke(banner: Disposable) {
        if (continuation.hasValue()) {
            continuation.swipeRefreshIsRefreshing.value = true
        } else {
            continuation.showLoading()
        }
    }
}
