/*
 * Keeps playback from running ahead of the trim-in point while the player is safe to draw. A
 * safeToDraw subscription calls start or stop. start posts poll on the main looper, and each poll
 * reposts itself every interval ms until enabled is false. The player is held weakly, and dispose
 * clears it along with the handler.
 */
package com.renrovo.divamobilelib.services.providers

import android.os.Handler
import android.os.Looper
import app.logging4.AppLogger
import com.renrovo.divacorelib.models.State
import com.renrovo.divamobilelib.services.DivaService
import java.lang.ref.WeakReference

class MediaPlayerTrimGovernor(player: MediaPlayerService) : DivaService() {
    var player: WeakReference<MediaPlayerService>? = WeakReference(player)
    var interval: Int = 1000
    private var enabled = false
    private var attempts = 0
    var mainHandler: Handler? = Handler(Looper.getMainLooper())

    init {
        player.safeToDraw().subscribe(this) {
            if (it) {
                start()
            } else {
                stop()
            }
        }
    }

    private fun poll()
    {
        if (!enabled) return

        player!!.get() ?: return

        // The next poll is posted before the state checks, so polling continues while paused or
        // not safe to draw.
        mainHandler!!.postDelayed({ poll() }, interval.toLong())

        if (player!!.get()!!.state != State.PLAYING) return

        if (!player!!.get()!!.safeToDraw) return

        val mp: MediaPlayerService = player!!.get()!!

        // Seek back while playback is before the trim-in point (3 s margin for linear DVR)
        if (mp.currentTimeUntrimmed < mp.safeTrimIn - if (mp.isLineaDvr) 3000 else 0) {
            AppLogger.logDebug("Seeking to " + mp.safeTrimIn)
            mp.seekTo(0)
            attempts++
        } else
            attempts = 0
        // Example: with safeTrimIn 10000 on linear DVR the threshold is 7000; four consecutive
        // polls below it raise attempts to 4 and stop polling until start runs again.
        if (attempts > 3) {
            AppLogger.logDebug("Max attempts reached")
            stop()
        }
    }

    override fun dispose() {
        stop()
        player = null
        mainHandler = null
        super.dispose()
    }

    fun start()
    {
        AppLogger.logDebug("Started")
        enabled = true
        attempts = 0
        mainHandler!!.postDelayed({ poll() }, interval.toLong())
    }

    fun stop()
    {
        AppLogger.logDebug("Stopped")
        enabled = false
    }
}
