package com.renrovo.divamobilelib.services

import app.analytics4.PlayerAnalytics
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.view.SurfaceView
import com.renrovo.diva.media3.common.PlaybackParameters
import com.renrovo.diva.media3.common.Player
import com.renrovo.diva.media3.exoplayer.ExoPlayer
import com.renrovo.divacorelib.domain.player.DivaExoPlayerDelegate
import com.renrovo.divacorelib.models.SettingClean
import com.renrovo.divacorelib.player.SubtitleController
import playback.SeekParameters
import source.MediaSource

/**
 * Every mutating call is posted to the main looper, so calls run in the order they were made, even
 * when made from the main thread itself.
 */
class DivaExoPlayer(
    context: Context,
    val listener: Player.Listener,
    divaSetting: SettingClean, override val analyticsDispatcher: PlayerAnalytics
) : DivaExoPlayerDelegate(context, divaSetting.androidPlayerConfiguration) {

    private var mainLooper = Looper.getMainLooper()
    private val mainHandler: Handler = Handler(mainLooper)

    var closedCaptionDelegate: SubtitleController = SubtitleController()

    /**
     * This block is posted before any other call on this instance, and the handler queue is FIFO,
     * so it always runs before later posted calls.
     */
    init {
        // All player calls are posted to the main thread
        mainHandler.post {
            player.H(listener)
            player.w(SeekParameters.DEFAULT)
        }
    }


    // public methods
    fun setSeekParameters(seekParameters: SeekParameters?) {
        mainHandler.post {
            player.w(seekParameters)
        }
    }

    fun prepare(mediaSource: MediaSource) {
        mainHandler.post {
            player.O(mediaSource)
            player.a()
        }
    }

    fun addListener(listener: Player.Listener) {
        mainHandler.post {
            player.H(listener)
        }
    }

    fun dispose() {
        // Captions are released at once, but the player is released only after every call posted
        // earlier has run.
        closedCaptionDelegate.release()
        mainHandler.post {
            player.y(listener)
            player.release()
        }
    }

    /**
     * The getters below are not posted. They read on the caller's thread and may not yet see the
     * effect of posted calls still queued.
     */
    fun get(): ExoPlayer = player
    fun getCurrentPosition(): Long = player.v()

    fun getDuration(): Long = player.duration

    fun getPlayWhenReady(): Boolean = player.h()

    fun getPlaybackRate(): Float = player.b().a

    fun getVolume(): Float = player.volume

    fun pause() {
        mainHandler.post { player.pause() }
    }

    fun play() {
        mainHandler.post { player.play() }
    }

    fun removeListener(listener: Player.Listener) {
        mainHandler.post { player.y(listener) }
    }

    fun seekTo(position: Long) {
        mainHandler.post { player.seekTo(position) }
    }

    fun seekToDefaultPosition() {
        mainHandler.post { player.E() }
    }

    fun setPlaybackRate(rate: Float) {
        mainHandler.post { player.e(PlaybackParameters(rate)) }
    }

    fun setPlayWhenReady(playWhenReady: Boolean) {
        mainHandler.post { player.m(playWhenReady) }
    }

    fun setVideoSurface(surface: Surface?) {
        mainHandler.post { player.x(surface) }
    }

    fun setVideoSurfaceView(view: SurfaceView?) {
        mainHandler.post { player.G(view) }
    }

    fun setVolume(volume: Float) {
        mainHandler.post { player.volume = volume }
    }
}
