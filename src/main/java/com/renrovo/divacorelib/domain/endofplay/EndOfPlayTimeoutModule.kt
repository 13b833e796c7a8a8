/*
 * Wraps an Android CountDownTimer in one shared instance that the end-of-play modules obtain
 * through getOrCreate. The first call fixes the duration; later calls only swap the timeout
 * callback and restart or start the countdown. The current callback runs when the countdown
 * finishes, or during construction when the duration is zero or less.
 */
package com.renrovo.divacorelib.domain.endofplay

import android.os.CountDownTimer
import android.util.Log

class EndOfPlayTimeoutModule private constructor(private val CountdownTimeSeconds: Long,
                                                 var onTimeout: (() -> Unit)? = null) {

    /**
     * The constructor value is passed as CountDownTimer's millisInFuture, with a tick every 1000
     * ms.
     */
    private val countDownTimer: CountDownTimer = object : CountDownTimer(CountdownTimeSeconds, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            Log.d("EndOfPlayTimeoutModule", "Time left: ${millisUntilFinished / 1000}")
            // ticking becomes true on the first delivered tick, not when start() is called.
            ticking = true
        }

        override fun onFinish() {
            Log.d("EndOfPlayTimeoutModule", "Timer finished")
            ticking = false
            onTimeout?.invoke()
        }
    }

    private var ticking = false

    init {
        // A duration of zero or less fires the callback during construction, and getOrCreate then
        // starts no countdown.
        if (CountdownTimeSeconds <= 0) {
            onTimeout?.invoke()
        }
    }

    private fun startCountdown() {
        if (!ticking) {
            countDownTimer.start()
        }
    }

    private fun stopCountdown() {
        countDownTimer.cancel()
        ticking = false
    }

    fun restart() {
        // Only a running countdown is restarted; a finished or never-started timer stays idle.
        if (ticking) {
            countDownTimer.cancel()
            countDownTimer.start()
        }
    }

    fun updateCallback(callback: () -> Unit) {
        onTimeout = callback
    }

    companion object {
        // A single timer instance is shared by all end-of-play features.
        @Volatile
        private var instance: EndOfPlayTimeoutModule? = null

        @Synchronized
        fun getOrCreate(CountdownTimeSeconds: Long, callback: (() -> Unit)? = null): EndOfPlayTimeoutModule {
            // An existing instance keeps its original duration: created with 10 and later asked
            // for 30, it still counts 10, and a null callback clears the old one.
            instance?.let { module ->
                module.onTimeout = callback
                if (module.ticking) {
                    module.restart()
                } else {
                    module.startCountdown()
                }
                return module
            }

            return EndOfPlayTimeoutModule(CountdownTimeSeconds, callback).apply {
                if (CountdownTimeSeconds > 0) {
                    startCountdown()
                }
            }.also {
                instance = it
            }
        }
    }
}
