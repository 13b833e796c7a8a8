/*
 * Runs a suspend block up to the given number of times, waiting between tries and rethrowing
 * cancellation or non-retryable errors at once.
 */
package com.renrovo.divacorelib.plugins.adplugin.data

import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

suspend fun <T> executeRequestWithRetry(
    attempts: Int,
    delayFor: (Int) -> Long,
    retryPredicate: ((Throwable) -> Boolean),
    block: suspend () -> T,
): T {

    // With attempts at 1 or less this loop is skipped and the block runs once.
    repeat(attempts - 1) { attempt ->
        try {
            return block.invoke()
        } catch (e: Exception) {
            if ((e is CancellationException) || (retryPredicate.invoke(e).not())) {
                throw e
            }
            delay(delayFor(attempt + 1))
        }
    }

    // Last attempt: failures propagate to the caller
    return block.invoke()
}
