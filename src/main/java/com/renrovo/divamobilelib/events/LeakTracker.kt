/*
 * Counts live streams and subscriptions per creation call-site trace. Tracking adds one under a
 * key built from the caller's stack frames, and releasing subtracts one and clears the object's
 * trace. reportLeaks prints each key whose count isn't zero. While isEnabled is false, every track
 * and release call returns at once, so counts stays empty.
 */
package com.renrovo.divamobilelib.events

import kotlin.math.min

object LeakTracker {
    val isEnabled = false
    var counts = mutableMapOf<String, Int>()

    /**
     * Skips the first two stack frames and keeps at most eight (indices 2 to 9), each written as
     * simple class name, method and line, joined by a newline and two spaces.
     */
    fun callerTrace(): String {
        val stackTrace = Thread.currentThread().stackTrace
        return (2 until min(stackTrace.size, 10)).map {
            val caller = stackTrace[it]
            caller.className.let { it.substring(it.lastIndexOf(".") + 1) } + "." + caller.methodName + ":" + caller.lineNumber
        }.joinToString("\n  ")
    }

    fun releaseEvent(event: EventStream<*>) {
        if (!isEnabled) return
        val trace = event.trace
        if (trace != null) {
            decrement(trace)
            // Clearing the trace makes a second release of the same object do nothing.
            event.trace = null
        }
    }
    fun releaseSubscription(sub: Subscription<*>) {
        if (!isEnabled) return
        val trace = sub.trace
        if (trace != null) {
            decrement(trace)
            sub.trace = null
        }
    }
    fun decrement(key: String) {
        // A key that was never incremented stays absent.
        counts[key]?.let { count ->
            counts[key] = count - 1
        }
    }

    fun trackEvent(event: EventStream<*>) {
        if (!isEnabled) return
        val stackTrace = Thread.currentThread().stackTrace
        val trace = "Stream " + (2 until min(stackTrace.size, 10)).map {
            val caller = stackTrace[it]
            caller.className.let { it.substring(it.lastIndexOf(".") + 1) } + "." + caller.methodName + ":" + caller.lineNumber
        }.joinToString("\n  ")
        event.trace = trace
        increment(trace)
    }

    fun trackSubscription(sub: Subscription<*>) {
        if (!isEnabled) return
        val stackTrace = Thread.currentThread().stackTrace
        val trace = "Subscription " + (2 until min(stackTrace.size, 10)).map {
            val caller = stackTrace[it]
            caller.className.let { it.substring(it.lastIndexOf(".") + 1) } + "." + caller.methodName + ":" + caller.lineNumber
        }.joinToString("\n  ")
        sub.trace = trace
        increment(trace)
    }

    fun increment(key: String) {
        val count = counts[key] ?: 0
        counts[key] = count + 1
    }

    /**
     * Returns the number of distinct traces with a nonzero count, not their total. Two unreleased
     * subscriptions from one call site give one key with count 2, and a result of 1. Negative
     * counts are reported too. Before throwing, counts is cleared; error raises
     * IllegalStateException.
     */
    fun reportLeaks(throwExceptionWhenLeaksFound: Boolean = false): Int {
        var leak = false
        var leakCount = 0
        counts.filter {
            it.value != 0
        }.forEach {
            if (it.value != 0) {
                leak = true
                leakCount++
                val trace = it.key.replace("\n", " ")
                println("leak:$trace")
            }
        }
        if (leak) {
            println("leaking stream handlers")
            if (throwExceptionWhenLeaksFound) {
                counts.clear()
                error("leaking stream handlers")
            }
        }
        return leakCount
    }
}
