/*
 * Throwable callback that discards its argument and does nothing.
 */
package app.menu

object NoOpThrowableHandler : (Throwable) -> Unit {

    override fun invoke(cause: Throwable) = Unit
}
