/*
 * A no-op callback that accepts any Throwable and drops it.
 */
package app.errors2

object ThrowableIgnorer : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {}
}
