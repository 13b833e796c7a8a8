/*
 * Repeats a Runnable every periodMillis, starting one period after construction. A java.util.Timer
 * thread fires PeriodicTask, which posts the work to BackgroundExecutor.mainHandler. stop cancels
 * the timer and clears task, so ticks already posted find null and do nothing.
 */
package com.renrovo.divamobilelib.utils

import java.util.Timer
import java.util.TimerTask

class PeriodicTimer(val periodMillis: Long, var task: Runnable?) {

    var timer: Timer? = null

    init {
        schedulePeriodic()
    }

    class PeriodicTask(private val owner: PeriodicTimer): TimerTask() {

        override fun run() {
            val main = BackgroundExecutor.mainHandler
            // the task runs on the main thread; its exceptions are ignored
            main.post {
                // The check happens on the main thread because stop may run after this post was
                // queued.
                if (owner.task == null) return@post
                try {
                    owner.task?.run()
                } catch (ignored: Exception) {
                }
            }
        }
    }

    private fun schedulePeriodic() {
        val timer = Timer().apply {
            val period = periodMillis
            scheduleAtFixedRate(PeriodicTask(this@PeriodicTimer), period, period)
        }
        this.timer = timer
    }

    private fun cancelTimer() {
        this.timer?.cancel()
        this.timer = null
    }

    fun stop() {
        cancelTimer()
        this.task = null
        this.timer = null
    }

}
