/*
 * Wraps a player built from the given renderers factory and track selector so that every command
 * runs on the Android main thread: each command method or setter posts a Runnable to a Handler on
 * the main Looper, and those tasks run in the order they were posted. Property getters read the
 * player directly on the caller's thread, so a read right after a set can still see the old value
 * until the posted task runs. The constructor builds the player at once and queues registration of
 * the listener it was given; dispose queues that listener's removal and the release, after any
 * commands already queued.
 */
package com.renrovo.divamobilelib.services

import I1.A_2
import I1.V0_2
import I1.X0_2
import I1.Y_2
import I1.h1_2
import I1.i1_2
import I1.x_2

import L2.a_2

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.view.SurfaceView

import com.renrovo.diva.exoplayer2.trackselection.F_2

import d2.e_2

import n2.y_2

import y2.n_2

internal class DivaSimpleExoPlayer(
        context: Context,
        renderersFactory: h1_2,
        trackSelector: F_2,
        val listener: X0_2.c_2,
        val output: e_2) {
    var player: x_2

    private var mainLooper = Looper.getMainLooper()
    private val mainHandler = Handler(mainLooper)
    /**
     * Written only by the posted add and remove tasks on the main thread; it stays null until an
     * add task has run.
     */
    var textOutput: n_2? = null

    init {
        // Set the track selector on the builder and build the player exactly once
        val builder = x_2.b_2(context, renderersFactory)
        // The builder's r flag must be false before each change and is set to true before Y_2
        // builds the player from this builder.
        a_2.f(!builder.r)
        builder.e = A_2(trackSelector)
        a_2.f(!builder.r)
        builder.r = true
        player = Y_2(builder)
        // Deferred to the main thread, so the listener is added and A gets i1_2.c only after the
        // constructor has returned.
        mainHandler.post(InitializePlayerTask(this))
    }

    private class InitializePlayerTask(private val exoplayer: DivaSimpleExoPlayer) : Runnable {
        override fun run() = with(exoplayer) {
            player.N(listener)

            player.A(i1_2.c)
        }
    }

    fun get(): x_2 = player

    fun addListener(listener: X0_2.c_2) {
        mainHandler.post {
            player.N(listener)
        }
    }

    fun addTextOutput(listener: n_2) {
        mainHandler.post(AddTextOutputTask(this, listener))
    }

    private class AddTextOutputTask(private val exoplayer: DivaSimpleExoPlayer, private val textOutput: n_2) : Runnable {
        override fun run() = with(exoplayer) {
            // The label picks the task's own field, because inside with(exoplayer) a plain
            // textOutput means the wrapper's property.
            this.textOutput = this@AddTextOutputTask.textOutput
        }
    }

    fun prepare(mediaSource: y_2) {
        mainHandler.post(PrepareTask(this, mediaSource))
    }

    private class PrepareTask(private val exoplayer: DivaSimpleExoPlayer, private val mediaSource: y_2) : Runnable {
        override fun run() = with(exoplayer) {
            // M and c run in one task, so no other queued command can run between them.
            player.M(mediaSource)
            player.c()
        }
    }

    fun removeTextOutput(listener: n_2) {
        mainHandler.post(RemoveTextOutputTask(this))
    }

    private class RemoveTextOutputTask(private val exoplayer: DivaSimpleExoPlayer) : Runnable {
        override fun run() = with(exoplayer) {
            this.textOutput = null
        }
    }

    fun setSeekParameters(seekParameters: i1_2?) {
        mainHandler.post {
            player.A(seekParameters)
        }
    }

    fun dispose() {
        // Posted like every other command, so tasks queued before dispose still run before the
        // player is released.
        mainHandler.post {
            player.z(listener)
            player.release()
        }
    }

    val currentPosition: Long
        get() = player.x()

    val duration: Long
        get() = player.duration

    var playbackRate: Float
        get() = player.b().a
        set(playbackRate) {
            mainHandler.post { player.f(V0_2(playbackRate)) }
        }

    var volume: Float
        get() = player.volume
        set(volume) {
            mainHandler.post { player.setVolume(volume) }
        }

    var playWhenReady: Boolean
        get() = player.j()
        set(playWhenReady) {
            mainHandler.post {
                player.n(playWhenReady)
            }
        }

    fun pause() {
        mainHandler.post(PauseTask(this))
    }

    private class PauseTask(private val exoplayer: DivaSimpleExoPlayer) : Runnable {
        override fun run() = with(exoplayer) {
            player.pause()
        }
    }

    fun play() {
        mainHandler.post {
            player.play()
        }
    }

    fun seekTo(position: Long) {
        mainHandler.post {
            player.seekTo(position)
        }
    }

    fun seekToDefaultPosition() {
        mainHandler.post(SeekToDefaultPositionTask(this))
    }

    private class SeekToDefaultPositionTask(private val exoplayer: DivaSimpleExoPlayer) : Runnable {
        override fun run() = with(exoplayer) {
            player.E()
        }
    }

    fun setVideoSurface(surface: Surface?) {
        mainHandler.post(SetVideoSurfaceTask(this, surface))
    }

    private class SetVideoSurfaceTask(private val exoplayer: DivaSimpleExoPlayer, private val surface: Surface?) : Runnable {
        override fun run() = with(exoplayer) {
            player.y(surface)
        }
    }

    fun setVideoSurfaceView(view: SurfaceView?) {
        mainHandler.post {
            player.G(view)
        }
    }
}
