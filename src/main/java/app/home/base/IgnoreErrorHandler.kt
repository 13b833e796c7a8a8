package app.home.base

/**
 * Swallows every throwable, so a subscription given this handler does not pass errors to RxJava's
 * global error handler.
 */
object IgnoreErrorHandler : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        // Errors are deliberately ignored.
    }
}
