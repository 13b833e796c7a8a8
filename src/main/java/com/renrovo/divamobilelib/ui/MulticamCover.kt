/*
 * Provides a full-screen cover that fades in when multicam mode turns on and fades out when it
 * turns off. Opening mutes the local player and pauses it if it was playing a non-LIVE_SYNC
 * stream, and it records that choice in resumeOnClose. Closing unmutes the player and resumes it
 * only if that flag is set, but only while Chromecast reports DISCONNECTED. Open and close are
 * reported to analytics, with the close carrying the time elapsed since openCover stamped
 * multicamTimeSpent.
 */
package com.renrovo.divamobilelib.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.renrovo.divacorelib.models.State
import com.renrovo.divamobilelib.Playlist
import com.renrovo.divamobilelib.services.ChromecastConnectionState
import com.renrovo.divamobilelib.services.ChromecastService
import com.renrovo.divamobilelib.services.MulticamService
import com.renrovo.divamobilelib.services.providers.MediaPlayerService
import com.renrovo.divamobilelib.utils.ServiceLocator as ModulesProvider
import com.renrovo.divamobilelib.utils.WeakReferenceDelegate
import app.defaults.StreamingType
import java.lang.ref.WeakReference
import java.util.Date

class MulticamCover : ModulesBoundLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The view starts hidden and fully transparent, so the first fade-in runs from alpha 0 to 1.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.visibility = View.GONE
        this.alpha = 0f
    }

    var multicam: MulticamService? by WeakReferenceDelegate(WeakReference(null))
    var chromecastService: ChromecastService? = null
    var mediaPlayerService: MediaPlayerService? = null
    var playlist: Playlist? = null

    /**
     * The flag lives in the companion object, so it is shared by every MulticamCover instance
     * rather than held per view.
     */
    companion object {
        // Whether playback was running when the cover opened and should resume on close
        var resumeOnClose: Boolean = false
    }

    private fun closeFullscreenCover() {
        this.visibility = View.GONE
        restorePlayback()
    }

    private fun onCoverClosed(view: View) {
        closeFullscreenCover()
    }

    /**
     * Setting a listener that does nothing makes the cover consume clicks, so touches do not reach
     * the views beneath it.
     */
    private fun onCoverClickNoop(view: View) { }

    override fun release() {
        multicam = null
        // The playlist is disposed before its reference is dropped.
        playlist?.dispose()
        playlist = null
        mediaPlayerService = null
        chromecastService = null
        super.release()
    }

    override fun bindModules(modulesProvider: ModulesProvider) {
        multicam = modulesProvider.multicamService
        chromecastService = modulesProvider.chromecastService
        mediaPlayerService = modulesProvider.mediaPlayerService
        setOnClickListener { onCoverClickNoop(it) }
        // The three service fields are still set even when no multicam service exists; only the
        // mode observer is skipped.
        val multicam = multicam ?: return
        // Each fade lasts 500 ms. On close, the tracking call runs before the fade, while the
        // playlist and its timestamp are still in place.
        addDisposable(multicam.multicamModeChanged.observe(this) { enabled ->
            if (enabled) {
                this.visibility = View.VISIBLE
                this.animate().withEndAction { openCover() }.alpha(1f).setDuration(500)
            } else {
                trackMulticamClose()
                this.animate().withEndAction { onCoverClosed(this) }.alpha(0f).setDuration(500)
            }
        })
    }

    fun restorePlayback() {
        playlist?.dispose()
        playlist = null

        // If chromecastService is null, the comparison is false, so the player is neither unmuted
        // nor resumed.
        if ((chromecastService?.connectionState == ChromecastConnectionState.DISCONNECTED)) {
            mediaPlayerService?.mute(false, false)
            if (resumeOnClose) {
                mediaPlayerService?.play()
            }
        }
    }

    fun openCover() {
        val modulesProvider = modulesProvider ?: return
        val multicam = multicam ?: return
        modulesProvider.alertsService.backAlertInvalidate()

        if (chromecastService?.connectionState == ChromecastConnectionState.DISCONNECTED) {
            mediaPlayerService?.mute(true, false)
            // A LIVE_SYNC stream never counts as playing. For example, a PLAYING on-demand stream
            // sets resumeOnClose to true and pauses, while a LIVE_SYNC stream sets it to false and
            // keeps running muted.
            val isPlaying = (mediaPlayerService?.streamingType != StreamingType.LIVE_SYNC && mediaPlayerService?.state == State.PLAYING)
            resumeOnClose = isPlaying
            if (isPlaying) {
                mediaPlayerService?.pause()
            }
        }

        multicam.multicamPbpCurrent?.let {
            modulesProvider.analyticsDispatcher.trackMulticamOpen(it.id)
        }
        // This timestamp is the start point for the duration that trackMulticamClose reports.
        playlist?.currentItem?.modulesProvider?.uiService?.multicamTimeSpent = Date()
    }

    private fun trackMulticamClose() {
        if (playlist?.currentItem?.modulesProvider?.uiService?.vrMode == true) {
            playlist?.currentItem?.modulesProvider?.analyticsDispatcher?.track360VrDisable(true)
        }
        // The VR-disable event above is sent even when no current pbp exists; only the multicam
        // close event needs one.
        val pbp = multicam?.multicamPbpCurrent ?: return
        playlist?.currentItem?.modulesProvider?.analyticsDispatcher?.trackMulticamClose(
            pbp.id,
            Date().time - (playlist?.currentItem?.modulesProvider?.uiService?.multicamTimeSpent?.time ?: 0L)
        )
    }
}
