package com.renrovo.divaboadapter.poller

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Poller class to allow to execute an automatic action every fixed seconds.
 *
 * @param interval The interval in milliseconds between each repeated action.
 * @param scope A CoroutineScope.
 * @param actionCallback The lambda that will be execute automatically every interval.
 */
class Poller(private val interval: Long, private val scope: CoroutineScope, private val actionCallback: () -> Unit) {

    private var pollingJob: Job? = null
    private var polling = false

    /**
     * Start the poller.
     */
    fun startPolling() {
        // Integer division, so an interval of 1500 ms logs as 1 second.
        Log.d(TAG, "Start polling after every ${interval / 1000} seconds")
        if (!polling) {
            pollingJob = scope.launch(Dispatchers.Default) {
                polling = true
                while (polling && isActive) {
                    // The delay runs first, so the first action fires one full interval after
                    // starting, not at once.
                    delay(interval)
                    // Rechecked after waking so that a stop during the delay skips this action.
                    if (polling && isActive) {
                        Log.d(TAG, "Calling Poller action")
                        actionCallback()
                    }
                }
            }
        }
    }

    /**
     * Stop the poller.
     */
    fun stopPolling() {
        Log.d(TAG, "Stop polling")
        // Clearing the flag also ends the loop after an action that is running when cancel is
        // called.
        polling = false
        pollingJob?.cancel()
    }

    companion object {
        private const val TAG = "Poller"
    }
}
