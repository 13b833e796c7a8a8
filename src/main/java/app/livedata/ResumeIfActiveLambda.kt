package app.livedata

import io.reactivex.disposables.Disposable as Banner
import app.home.base.ContentScreenState

class ResumeIfActiveLambda(
    private val continuation: ContentScreenState<Any>
) : (Banner) -> Unit {
    override fun invoke(banner: Banner) {
        // With a value present, only the refreshing flag is set; showLoading runs only without
        // one.
        if (continuation.hasValue()) {
            continuation.swipeRefreshIsRefreshing.k(true)
        } else {
            continuation.showLoading()
        }
    }
}
