/*
 * Ignores any throwable and calls setLoadingIfEmpty on the HomePage holder.
 */
package app.state

import app.home.base.ContentScreenState
import app.livedata.setLoadingIfEmpty
import app.sections.HomePage

class FailureHandler(
    private val holder: ContentScreenState<HomePage>
) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        holder.setLoadingIfEmpty()
    }
}
