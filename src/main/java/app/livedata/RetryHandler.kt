package app.livedata

/** The error cell's retry: runs the list's retry when it has one. */
class RetryHandler(private val onRetry: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        onRetry?.invoke()
    }
}
