/*
 * Runs one deferred task on an untyped target, chosen by an integer code fixed at construction,
 * casting the target to the type that code expects. Codes release playback values, handle a
 * response, forward to helper methods, or broadcast a sensor update under crash reporting. Any
 * code above 6 tears down a surface and its texture.
 */
package app.media.router

import android.graphics.SurfaceTexture
import android.view.Surface
import app.crash.CrashReporter
import app.tasks2.TaskHolder
import com.renrovo.divamobilelib.components.WarningView
import com.renrovo.divamobilelib.services.MenuService
import com.renrovo.divamobilelib.services.`MenuService$pluginManagerSignalListener$1`
import com.renrovo.divamobilelib.services.providers.MediaPlayerTrimGovernor
import player.AdPlayer
import player.Player
import sensors.SensorListener
import video.SurfaceResources

/**
 * Runs one of several deferred tasks on [target], selected by [taskId].
 */
class TaskRunnable (outer: Any, other: Int) : Runnable {

    val taskId = other
    val target = outer

    override fun run() {
        when (taskId) {
            0 -> { (target as PlaybackValues).release() }
            1 -> { (target as Response.Handler).handle() }
            2 -> {
                target as TaskHolder
                throw NullPointerException()
            }
            3 -> { WarningView.m0(target as WarningView) }
            4 -> { `MenuService$pluginManagerSignalListener$1`.a(target as MenuService) }
            5 -> { MediaPlayerTrimGovernor.i(target as MediaPlayerTrimGovernor) }
            6 -> {
                val listener = target as SensorListener
                // The broadcast is skipped while the crash reporter marks this class as crashing;
                // any throwable from sending goes to the reporter instead of escaping run.
                if (!CrashReporter.isCrashing(SensorListener::class.java)) {
                    try {
                        listener.sendBroadcast()
                    } catch (e: Throwable) {
                        CrashReporter.handle(SensorListener::class.java, e)
                    }
                }
            }
            else -> {
                // Releases the surface and its texture, detaching it from the player first.
                val res: SurfaceResources = target as SurfaceResources
                val s: Surface? = res.surface
                // Without a surface nothing is released.
                if (s != null) {
                    val pr: Player.PlayerProvider? = res.player
                    if (pr != null) {
                        val provider: AdPlayer = pr as AdPlayer
                        provider.verifyThread()
                        // The player is detached only when this surface is the one it renders to;
                        // it then clears its video surface and reports a 0 by 0 size.
                        if (s === provider.videoSurface) {
                            provider.verifyThread()
                            provider.release()
                            provider.setVideoSurface(null, false)
                            provider.notifySurfaceSize(0, 0)
                        }
                    }
                    val tx: SurfaceTexture? = res.surfaceTexture
                    // Surface is read again after the player calls; the texture is released before
                    // the surface, then both fields are nulled so a repeated run finds no surface
                    // and does nothing.
                    val current: Surface? = res.surface
                    tx?.release()
                    current?.release()
                    res.surfaceTexture = null
                    res.surface = null
                }
            }
        }
    }
}
