/*
 * A (Throwable) -> Unit handler that drops any error it receives.
 */
package radio.media

object IgnoreThrowable : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {

    }
}
