/*
 * A (Throwable) -> Unit that drops the error without any action.
 */
package app.liveevent

object IgnoreThrowableFunction : Function1<Throwable, Unit> {
    override operator fun invoke(error: Throwable) {
    }
}
