/*
 * Wraps the inherited ExoPlayer so that each command from this class is posted to the main-thread
 * handler and runs there in posting order, while getters read the player directly on the caller's
 * thread. The constructor's listener is attached in a posted init block and detached by dispose
 * before release, which also clears the subtitle controller at once.
 */
package com.renrovo.divamobilelib.services

import app.analytics4.PlayerAnalytics
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.view.SurfaceView
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.renrovo.divacorelib.domain.player.DivaExoPlayerDelegate
import com.renrovo.divacorelib.models.SettingClean
import com.renrovo.divacorelib.player.SubtitleController
import androidx.media3.exoplayer.SeekParameters
import androidx.media3.exoplayer.source.MediaSource

class DivaExoPlayer(
    context: Context,
    val listener: Player.Listener,
    divaSetting: SettingClean, override val analyticsDispatcher: PlayerAnalytics
) : DivaExoPlayerDelegate(context, divaSetting.androidPlayerConfiguration) {

    private var mainLooper = Looper.getMainLooper()
    /**
     * Commands return before they run, so a getter called right after a setter can still see the
     * old value until the main loop reaches the queued block.
     */
    private val mainHandler: Handler = Handler(mainLooper)

    var closedCaptionDelegate: SubtitleController = SubtitleController()

    init {
        // All player calls are posted to the main thread
        mainHandler.post {
            // Because this block is posted, the listener is attached only after construction, once
            // the main loop runs it.
            player.addListener(listener)
            player.setSeekParameters(SeekParameters.DEFAULT)
        }
    }


    // public methods
    fun setSeekParameters(seekParameters: SeekParameters?) {
        mainHandler.post {
            player.setSeekParameters(seekParameters)
        }
    }

    fun prepare(mediaSource: MediaSource) {
        mainHandler.post {
            player.setMediaSource(mediaSource)
            player.prepare()
        }
    }

    fun addListener(listener: Player.Listener) {
        mainHandler.post {
            player.addListener(listener)
        }
    }

    fun dispose() {
        // Cleared immediately on the calling thread, while removal and release are queued behind
        // any player commands already posted.
        closedCaptionDelegate.clear()
        mainHandler.post {
            player.removeListener(listener)
            player.release()
        }
    }

    /**
     * Calls made on the returned player bypass the handler and run on the caller's thread.
     */
    fun get(): ExoPlayer = player
    fun getCurrentPosition(): Long = player.currentPosition

    fun getDuration(): Long = player.duration

    fun getPlayWhenReady(): Boolean = player.playWhenReady

    fun getPlaybackRate(): Float = player.playbackParameters.speed

    fun getVolume(): Float = player.volume

    fun pause() {
        mainHandler.post { player.pause() }
    }

    fun play() {
        mainHandler.post { player.play() }
    }

    fun removeListener(listener: Player.Listener) {
        mainHandler.post { player.removeListener(listener) }
    }

    fun seekTo(position: Long) {
        mainHandler.post { player.seekTo(position) }
    }

    fun seekToDefaultPosition() {
        mainHandler.post { player.seekToDefaultPosition() }
    }

    fun setPlaybackRate(rate: Float) {
        // Only speed is given, so pitch stays at its default; for example, a rate of 1.5 plays
        // faster at normal pitch.
        mainHandler.post { player.playbackParameters = PlaybackParameters(rate) }
    }

    fun setPlayWhenReady(playWhenReady: Boolean) {
        mainHandler.post { player.playWhenReady = playWhenReady }
    }

    fun setVideoSurface(surface: Surface?) {
        mainHandler.post { player.setVideoSurface(surface) }
    }

    fun setVideoSurfaceView(view: SurfaceView?) {
        mainHandler.post { player.setVideoSurfaceView(view) }
    }

    fun setVolume(volume: Float) {
        mainHandler.post { player.volume = volume }
    }
}
