/*
 * Runs a function on a single background thread. Each schedule call cancels any run that has not
 * started yet, and waits only when the previous run was recent.
 */
package com.renrovo.divamobilelib.utils

import java.util.Date
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class DebouncedRunner {

    var lastRun = Date(19700101000000000L)
    var pendingTask: ScheduledFuture<*>? = null
    val executor: ScheduledExecutorService
            = Executors.newScheduledThreadPool(1)

    private fun runAndMark(function: () -> Unit) {
        lastRun = Date()
        function()
    }

    fun schedule(delayMillis: Long, function: () -> Unit) {
        pendingTask?.apply { cancel(false) }

        // Example with delayMillis 500: if the last run was 800 ms ago the function runs at once;
        // if it was 200 ms ago it waits the full 500.
        val delay =
            if(Date().time - lastRun.time > delayMillis) { 0.toLong() }
            else { delayMillis }
        pendingTask =
            executor.schedule(Runnable { runAndMark(function) }, delay, TimeUnit.MILLISECONDS)
    }
}
