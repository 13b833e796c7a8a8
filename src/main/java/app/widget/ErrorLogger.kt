/*
 * Sends any error to Timber at error level, so it can be passed directly as an error callback.
 */
package app.widget

object ErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        timber.log.Timber.e(throwable)
    }
}
