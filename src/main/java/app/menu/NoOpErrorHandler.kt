/*
 * Error callback that ignores every Throwable it receives.
 */
package app.menu

object NoOpErrorHandler : (Throwable) -> Unit {

    override fun invoke(cause: Throwable) = Unit
}
