package app.state

import io.reactivex.disposables.Disposable
import app.home.base.ContentScreenState
import app.home4.HomeCalendarPage
import app.livedata.setLoading

/**
 * Ignores the Disposable it receives and passes the refresh flag fixed at construction to
 * setLoading on the calendar holder.
 */
class ResultStarter(
    private val holder: ContentScreenState<HomeCalendarPage>,
    private val refresh: Boolean
) : (Disposable) -> Unit {
    override fun invoke(p1: Disposable) {
        holder.setLoading(refresh)
    }
}
