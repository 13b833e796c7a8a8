package com.renrovo.divamobilelib.utils

import android.os.Handler
import android.os.Looper
import com.renrovo.divamobilelib.events.UnitEvent

/**
 * Emits an event on the main thread, then keeps emitting it every [delayMillis]
 * once [restartDelayed] has been called, until [clearPending] is called.
 */
class DelayedDispatcher {

    var delayMillis = -1L
    val eventBus = UnitEvent()

    /**
     * Created on first use; it throws if no main looper is available.
     */
    val mainThreadHandler: Handler by lazy {
        Looper.getMainLooper()
            ?.let{ Handler(it) }
            ?: throw Exception()
    }

    private fun postTick() {
        this.eventBus.emitUnit()
        // Reposting itself keeps the ticks repeating until clearPending removes them.
        mainThreadHandler.postDelayed( { this.postTick() } , this.delayMillis)
    }

    fun restartDelayed(millis: Long) {
        // Only one tick chain runs at a time.
        clearPending()
        this.delayMillis = millis
        mainThreadHandler.postDelayed( { this.postTick() }, millis)
    }


    fun clearPending() {
        // A null token removes every callback and message on this handler, including the pending
        // self-repost.
        mainThreadHandler.removeCallbacksAndMessages(null)
    }

}
