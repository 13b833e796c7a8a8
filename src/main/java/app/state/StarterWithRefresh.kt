package app.state

import io.reactivex.disposables.Disposable
import app.home.base.ContentScreenState
import app.livedata.setLoading
import app.sections.HomePage

/**
 * Ignores the received Disposable and calls setLoading on the HomePage holder with the refresh
 * flag fixed at construction.
 */
class StarterWithRefresh(
    private val holder: ContentScreenState<HomePage>,
    private val refresh: Boolean
) : (Disposable) -> Unit {
    override fun invoke(p1: Disposable) {
        holder.setLoading(refresh)
    }
}
