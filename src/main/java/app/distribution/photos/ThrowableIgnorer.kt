/*
 * Error callback that accepts any Throwable and does nothing with it.
 */
package app.distribution.photos

internal object ThrowableIgnorer : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
    }
}
