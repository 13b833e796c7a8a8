/*
 * When a subscription starts, passes the flag fixed at construction to setLoading; the Disposable
 * is not used.
 */
package app.livedata

import io.reactivex.disposables.Disposable
import app.home.base.ContentScreenState

class ResumeWithFlagCopyLambda(
    private val continuation: ContentScreenState<Any>,
    private val shouldCancel: Boolean
) : (Disposable) -> Unit {
    override fun invoke(banner: Disposable) {
        continuation.setLoading(shouldCancel)
    }
}
