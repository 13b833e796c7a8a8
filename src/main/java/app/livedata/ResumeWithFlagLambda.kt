package app.livedata

import io.reactivex.disposables.Disposable as Banner
import app.home.base.ContentScreenState

/**
 * Ignores the banner and only forwards the flag fixed at construction.
 */
class ResumeWithFlagLambda(
    private val continuation: ContentScreenState<Any>,
    private val shouldCancel: Boolean
) : (Banner) -> Unit {
    override fun invoke(banner: Banner) {
        continuation.setLoading(shouldCancel)
    }
}
