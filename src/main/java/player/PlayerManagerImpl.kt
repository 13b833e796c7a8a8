/*
 * Connects a MediaBrowserCompat to the radio service lazily, on the first play that finds no
 * controller. onConnected builds the controller, registers the state callback and replays the
 * track that was asked for. The callback maps session states into the playbackState LiveData.
 * Setting LiveData.value must happen on the main thread, so play and the callbacks run there.
 * pause and stop do nothing until a controller exists.
 */
package player

import android.app.Application
import android.content.ComponentName
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import media.PlayerState
import track.TrackEntity
import track.TrackSources

/**
 * Connects to the radio service's media session on the first play, and sends it the transport
 * controls; the session's playback state comes back as a PlayerState.
 */
class PlayerManagerImpl(private val application: Application, serviceComponent: ComponentName) : PlayerManager {

    companion object {
        @Volatile
        var instance: PlayerManagerImpl? = null
    }

    /**
     * Holds the last track asked for. onConnected replays it, so a play made before the connection
     * completes is not lost.
     */
    private val currentTrack = MutableLiveData<TrackEntity?>()
    /**
     * Starts at STATE_NONE, so isPlaying is false before any session exists.
     */
    private val playbackState = MutableLiveData(PlayerState.STATE_NONE)
    private var mediaController: MediaControllerCompat? = null
    /**
     * Set from the first play that connects until the connection succeeds or fails. It stops a
     * second play from calling connect again while the first is still waiting.
     */
    private var connecting = false

    private val controllerCallback = object : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            // Any state not listed, including null, maps to STATE_NONE. For example,
            // STATE_SKIPPING_TO_NEXT reports STATE_NONE.
            playbackState.value = when (state?.state) {
                PlaybackStateCompat.STATE_CONNECTING -> PlayerState.STATE_CONNECTING
                PlaybackStateCompat.STATE_BUFFERING -> PlayerState.STATE_BUFFERING
                PlaybackStateCompat.STATE_PLAYING -> PlayerState.STATE_PLAYING
                PlaybackStateCompat.STATE_PAUSED -> PlayerState.STATE_PAUSED
                PlaybackStateCompat.STATE_STOPPED -> PlayerState.STATE_STOPPED
                PlaybackStateCompat.STATE_ERROR -> PlayerState.STATE_ERROR
                else -> PlayerState.STATE_NONE
            }
        }
    }

    /**
     * Because it is lazy, the browser is built on first use, which is the first play without a
     * controller.
     */
    private val mediaBrowser: MediaBrowserCompat by lazy {
        MediaBrowserCompat(application, serviceComponent, object : MediaBrowserCompat.ConnectionCallback() {
            override fun onConnected() {
                connecting = false
                // The session token is only available after connecting, which is why the
                // controller is built here.
                mediaController = MediaControllerCompat(application, mediaBrowser.sessionToken).apply {
                    registerCallback(controllerCallback)
                }
                // The track asked for while connecting is played now.
                currentTrack.value?.let { play(it) }
            }

            override fun onConnectionSuspended() {
                // Dropping the controller makes the next play go down the connect path instead of
                // sending to a session that is gone.
                mediaController?.unregisterCallback(controllerCallback)
                mediaController = null
                mediaBrowser.disconnect()
                playbackState.value = PlayerState.STATE_NONE
            }

            override fun onConnectionFailed() {
                // Clearing the flag lets a later play try to connect again.
                connecting = false
                playbackState.value = PlayerState.STATE_ERROR
            }
        }, null)
    }

    override fun getCurrentTrack(): LiveData<TrackEntity?> = currentTrack

    override fun getPlaybackState(): LiveData<PlayerState> = playbackState

    override fun play(track: TrackEntity) {
        currentTrack.value = track
        TrackSources.current.item = track
        val controller = mediaController
        if (controller != null) {
            // The media id is the track's id as a string.
            controller.transportControls.playFromMediaId(track.id.toString(), null)
        } else if (!connecting) {
            connecting = true
            playbackState.value = PlayerState.STATE_CONNECTING
            mediaBrowser.connect()
        }
    }

    /** A match's live audio (RadioLanguageViewModel.reloadTrack, which its callers use to start the radio) replaces the current track and plays. */
    override fun setTrack(track: TrackEntity) = play(track)

    override fun pause() {
        // Before a connection exists the controller is null, so pause and stop are no-ops.
        mediaController?.transportControls?.pause()
    }

    override fun stop() {
        mediaController?.transportControls?.stop()
    }
}
