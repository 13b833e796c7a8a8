/*
 * Shows a full-screen cover for multicam viewing while the engine's multicam service reports it
 * enabled, and hands playback between the main player and a MulticamPlaylist. bindEngine caches
 * the engine services and observes the enabled flag. A true value fades the cover in over 500 ms
 * and then calls showCover; a false value sends close analytics, fades the cover out and then
 * calls releasePlayback. showCover suspends and possibly pauses the main player before starting
 * the playlist, recording in playingOnConnect whether to resume, and releasePlayback disposes the
 * playlist and resumes under the same conditions. Both touch the main player only while the cast
 * connection state is disconnected.
 */
package com.renrovo.divaandroidlib.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.support.v4.app.FragmentActivity
import video.player.lib.DivaEngine
import video.player.lib.MulticamPlaylist
import video.player.lib.services.CastService
import video.player.lib.services.ConnectionState
import video.player.lib.services.EntitlementService
import video.player.lib.services.MultiCamService
import video.player.lib.services.PlaybackState
import video.player.lib.services.SyncMode
import video.player.lib.services.player.MediaPlayerService
import video.player.lib.views.DivaView
import video.player.lib.utils.WeakReferenceDelegate
import java.lang.ref.WeakReference
import java.util.Date

class MulticamCover @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : DivaView(context, attrs,  defStyle) {

    var multicam by WeakReferenceDelegate<MultiCamService?>(WeakReference(null))

    companion object {
        // Shared by every MulticamCover instance because it lives in the companion object;
        // showCover sets it and releasePlayback reads it to decide whether to resume the main
        // player.
        var playingOnConnect: Boolean = false
    }

    /**
     * Must run while playlist is still alive, because both the multicam-mode flag and the open
     * time come from the playlist engine's UiService, and releasePlayback disposes that playlist
     * later. For example, a cover opened at 10,000 ms and closed at 25,000 ms reports 15,000 ms
     * with the selected channel's type; nothing is tracked if no channel is selected.
     */
    private fun sendTrackingEvent(){
        when(playlist?.getEngine()?.getUiService()?.isMulticamMode()){
            true ->{
                playlist?.getEngine()?.getAnalyticsService()?.setMulticamMode(true)
            }
        }
        multicam?.getSelectedChannel()?.let {mainStream->
            playlist?.getEngine()?.getAnalyticsService()?.trackMulticamClose(mainStream.type, Date().time - (playlist?.getEngine()?.getUiService()?.getMulticamOpenedAt()?.time ?: 0L))
        }
    }

    var chromecastService: CastService? = null
    var mediaPlayerService: MediaPlayerService? = null
    var entitlementService: EntitlementService? = null
    var playlist: MulticamPlaylist? = null

    init {
        visibility = View.GONE
        alpha = 0f
    }

    override fun onDestroy() {
        multicam = null

        playlist?.dispose()
        playlist = null

        entitlementService = null
        mediaPlayerService = null
        chromecastService = null

        super.onDestroy()
    }

    override fun bindEngine(engine: DivaEngine) {
        multicam = engine.getMulticamService()
        chromecastService = engine.getChromecastService()
        mediaPlayerService = engine.getMediaPlayerService()
        entitlementService = engine.getEntitlementService()

        // Consumes taps so they don't reach the views below the cover
        setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {}
        })
        multicam?.let { multicam ->
            disposables += multicam.getEnabledChanged()
                    .observe(this) { enabled ->
                        if (enabled) {
                            visibility = View.VISIBLE
                            this.animate()
                                    .withEndAction { showCover() }
                                    .alpha(1f)
                                    .setDuration(500)
                        }
                        else {
                            // Sent before the fade starts so the open time is read before the end
                            // action disposes the playlist.
                            sendTrackingEvent()
                            this.animate()
                                    .withEndAction {
                                        visibility = View.GONE
                                        releasePlayback()
                                    }
                                    .alpha(0f)
                                    .setDuration(500)
                        }

                    }
        }
    }


    fun releasePlayback() {
        playlist?.dispose()
        playlist = null

        if (chromecastService?.getConnectionState() == ConnectionState.disconnected) {
            mediaPlayerService?.setSuspended(false)

            // Resumes only if showCover paused a playing non-live-sync stream and the entitlement
            // service reports no blocking error.
            if (playingOnConnect && entitlementService?.getBlockingError() == null) {
                mediaPlayerService?.play()
            }
        }
    }

    fun showCover() {
        val engine = engine ?: return
        val multicam = multicam ?: return
        engine.getMenuService().hideMenu()
        engine.getOverlayService().hideOverlays()
        if (chromecastService?.getConnectionState() == ConnectionState.disconnected) {
            mediaPlayerService?.setSuspended(true)
            playingOnConnect = false

            // Live-sync playback is not paused here; any other PLAYING state is paused and flagged
            // so releasePlayback can resume it.
            if (mediaPlayerService?.getSyncMode() != SyncMode.LIVE_SYNC && mediaPlayerService?.getPlaybackState() == PlaybackState.PLAYING) {
                playingOnConnect = true
                mediaPlayerService?.pause()
            }
        }

        val streams = multicam.getStreams()

        // The view's context must be a FragmentActivity, otherwise this cast throws.
        playlist = MulticamPlaylist(engine, streams, context as FragmentActivity)
        playlist?.start()
        multicam.getSelectedChannel()?.let {mainStream->
            engine.getAnalyticsService().trackMulticamOpen(mainStream.type)
        }
        playlist?.getEngine()?.getUiService()?.setMulticamOpenedAt(Date())
    }
}
