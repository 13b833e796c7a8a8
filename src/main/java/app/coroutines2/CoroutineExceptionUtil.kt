package app.coroutines2

import com.google.android.gms.internal.pal.MatchStatusChecks
import kotlin.coroutines.CoroutineContext

object CoroutineExceptionUtil {
    /**
     * Never throws. A handler that rethrows the same exception passes it on unwrapped.
     */
    fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
        var ex = exception
        // Invoke an exception handler from the context if present
        try {
            context[CoroutineExceptionHandler]?.let {
                it.h(context, ex)
                // Returns only if the handler finished normally; a throwing handler falls through.
                return
            }
        } catch (throwable: Throwable) {
            // If the handler itself threw, wrap its exception and add the original one as suppressed
            if (ex !== throwable) {
                ex = RuntimeException("Exception while trying to handle coroutine exception", throwable).apply {
                    addSuppressed(ex)
                }
            }
        }
        // If a handler is not present in the context or it threw, fall back to the default handling
        MatchStatusChecks.m(context, ex)
    }
}
