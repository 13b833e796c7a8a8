package com.renrovo.divamobilelib.utils

import com.renrovo.divamobilelib.events.Disposable
import com.renrovo.divamobilelib.events.UnitEvent

/**
 * Emits tick on the main thread every period while started (a PeriodicTimer underneath); stop
 * keeps the subscribers, dispose drops them.
 */
class PollingTimer(private var periodMillis: Long) : Disposable {
    /** A period given in whole milliseconds as an Int (the overlay service's form). */
    constructor(periodMillis: Int) : this(periodMillis.toLong())

    val tick = UnitEvent()
    val timerEvent: UnitEvent get() = tick
    private var timer: PeriodicTimer? = null

    val isRunning: Boolean get() = timer != null

    /** Restarts with the given period; with fireNow the first tick comes at once. */
    fun start(periodMillis: Long = this.periodMillis, fireNow: Boolean = false) {
        stop()
        this.periodMillis = periodMillis
        if (fireNow) tick.emitUnit()
        timer = PeriodicTimer(periodMillis, Runnable { tick.emitUnit() })
    }

    fun stop() {
        timer?.stop()
        timer = null
    }

    fun cancel() = stop()

    fun release() = dispose()

    override fun dispose() {
        stop()
        tick.dispose()
    }
}
