/*
 * Decides from an HTTP status code whether a request should be retried, failed or treated as
 * successful, and can schedule the retry itself. getRetryStrategy maps 5xx codes to a delay from a
 * Fibonacci series capped at MAX_DELAY_SECONDS, maps 4xx to Fail and maps every other code to
 * Success. run hands a Retry to a background coroutine that waits and then calls the callback with
 * the next attempt number. The Fibonacci list is kept per instance and grows on demand.
 */
package com.renrovo.divacorelib.domain.shared

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NetworkErrorRetry {
    companion object RetryCompanion {
        const val MAX_DELAY_SECONDS = 21L
    }

    /**
     * Cached series read at index attempt minus one; fibonacciDelaySeconds extends it in place, so
     * it is shared state of the instance.
     */
    private val fibonacciSequence = mutableListOf(1, 2, 3, 5, 8, 13, 21)

    sealed class RetryStrategy {
        data class Retry(val millis: Long) : RetryStrategy()
        data object Success : RetryStrategy()
        data object Fail : RetryStrategy()
    }

   fun getRetryStrategy(statusCode: Int, maxAttempts: Int, attempt: Int): RetryStrategy {
        return when (statusCode) {
            in 500..599 -> {
                if (attempt < maxAttempts) {
                    // The +1 keeps the index positive for attempt 0. Attempt 0 waits 1 s and
                    // attempt 5 waits 13 s. Attempt 7 needs 34, which is capped to 21 s, or 21000
                    // ms.
                    val delaySeconds = minOf(fibonacciDelaySeconds(attempt + 1).toLong(), MAX_DELAY_SECONDS)
                    RetryStrategy.Retry(delaySeconds * 1000)
                } else {
                    RetryStrategy.Fail // Out of 500 server errors retries
                }
            }

            in 400..499 -> {
                // 4xx e.g. not found (error 404), forbidden (error 403): no retry
                RetryStrategy.Fail
            }
            else -> RetryStrategy.Success // any other status counts as success
        }
    }

    fun fibonacciDelaySeconds(attempt: Int): Int {
        require(attempt > 0) { "Attempt must be a positive integer." }

        // Generate Fibonacci sequence up to the required attempt
        if (attempt > fibonacciSequence.size) {
            // Each new entry is the sum of the previous two, so requesting 8 appends 34.
            while (fibonacciSequence.size < attempt) {
                val nextFib = fibonacciSequence[fibonacciSequence.size - 1] + fibonacciSequence[fibonacciSequence.size - 2]
                fibonacciSequence.add(nextFib)
            }
        }

        // Return the Fibonacci value corresponding to the attempt
        return fibonacciSequence[attempt - 1]
    }


    fun run(statusCode: Int, maxAttempts: Int, attempt: Int, retryCallback: (Int, Int) -> Unit): RetryStrategy {
        val strategy = getRetryStrategy(statusCode, maxAttempts, attempt)
        when (strategy) {
            is RetryStrategy.Retry -> {
                CoroutineScope(Dispatchers.IO).launch {
                    // Blocks an IO thread for the delay, then passes the same maxAttempts and
                    // attempt + 1 to the callback.
                    Thread.sleep(strategy.millis)
                    retryCallback(maxAttempts, attempt + 1)
                }
            }
            else -> Unit
        }
        return getRetryStrategy(statusCode, maxAttempts, attempt)
    }
}
