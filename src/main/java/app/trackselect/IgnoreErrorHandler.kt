/*
 * Error callback that discards every Throwable it receives without acting on it.
 */
package app.trackselect

object IgnoreErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {}
}
