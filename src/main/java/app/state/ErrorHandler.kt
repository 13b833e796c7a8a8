/*
 * Reacts to any throwable by calling setLoadingIfEmpty on the calendar page holder, ignoring the
 * throwable itself.
 */
package app.state

import app.home.base.ContentScreenState
import app.home4.HomeCalendarPage
import app.livedata.setLoadingIfEmpty

class ErrorHandler(
    private val holder: ContentScreenState<HomeCalendarPage>
) : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        holder.setLoadingIfEmpty()
    }
}
