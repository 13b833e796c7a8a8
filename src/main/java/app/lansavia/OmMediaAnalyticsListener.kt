/*
 * Turns player analytics events into Open Measurement calls on one OmPluginSession that the
 * listener owns for its whole life. dispatchAction sorts each PlayerEvent by its action. Ready and
 * video-loaded events only store the player and the video source that the session needs later.
 * SSAI ad events go to the session's trigger methods with their payload, and playback, volume and
 * fullscreen events go to the session only while one is open. Idle, error and completed events
 * release the session. Any throwable raised while an event is handled is logged and dropped, so it
 * never reaches the caller.
 */
package app.lansavia

import android.content.Context
import android.util.Log
import androidx.media3.exoplayer.ExoPlayer
import com.iab.omid.library.renrovo.adsession.media.PlayerState
import media.analytics.config.MediaAnalyticsConfiguration
import media.analytics.config.PlayerEvent
import media.analytics.config.AnalyticsListener

/**
 * context, configuration and skippable are passed straight to the session built below; nothing
 * else in the listener reads them.
 */
class OmMediaAnalyticsListener(context: Context, configuration: MediaAnalyticsConfiguration, skippable: Boolean?): AnalyticsListener {

    val session: OmPluginSession =
        OmPluginSession(context, configuration, skippable)

    /**
     * Replaced on every PlayerReady, so after a second ready event, starts read duration and
     * volume from the newer player.
     */
    var player: ExoPlayer? = null
    /**
     * Holds the last Ended event, or the Resumed event that followed it; the Resumed branch reads
     * it so that resume is sent at most once after each Ended.
     */
    var lastEvent: PlayerEvent? = null

    /**
     * The configuration passed here is ignored; the session keeps the one given to the
     * constructor.
     */
    override fun onMediaAnalyticsConfiguration(mediaAnalyticsConfiguration: MediaAnalyticsConfiguration) {
        return
    }

    /**
     * A return inside a branch leaves the whole method, so the session checks below drop the event
     * entirely when no session is open.
     */
    override fun dispatchAction(ev: PlayerEvent) {
        try {
            when(val action = ev.action) {
                //DIVA
                is PlayerEvent.Action.PlayerReady -> {
                    // Kept for triggerStart, which reads duration and volume from it. A start
                    // before PlayerReady sends no start event.
                    player = action.player
                    Log.d(TAG, "[onMediaAnalytics] action = $action")
                }
                is PlayerEvent.Action.VideoLoaded -> {
                    Log.d(TAG, "[onMediaAnalytics] action = $action")
                    // Must arrive before the SSAI events: without a stored source,
                    // ensureSessionInitialised opens no session and every trigger does nothing.
                    session.videoSource = action.selectedSource
                }

                //SSAI
                is PlayerEvent.Action.SsaiImpression -> {
                    Log.d(TAG, "[onMediaAnalytics] action = $action")
                    // Each of these triggers may first finish the open session and build a new one
                    // when the payload carries a different ad id.
                    session.triggerImpression(action.payload)
                    Log.d(TAG_EVENT, "√ EVENT [SsaiImpression]============================================>")
                }
                is PlayerEvent.Action.SsaiStart -> {
                    Log.d(TAG, "[onMediaAnalytics] action = $action")
                    // Unlike the other SSAI events, start is sent only when this same call opened
                    // a new session for the payload's ad id.
                    session.triggerStart(action.payload, player)
                    Log.d(TAG_EVENT, "√ EVENT [SsaiStart]============================================>")
                }
                is PlayerEvent.Action.SsaiEnd -> {
                    Log.d(TAG, "[onMediaAnalytics] action = $action")
                    // The session is finished right after complete, so a later event for the same
                    // ad opens a fresh session.
                    session.triggerComplete(action.payload)
                    Log.d(TAG_EVENT, "√ EVENT [SsaiEnd]============================================>")
                }
                is PlayerEvent.Action.SsaiFirstQuartile -> {
                    Log.d(TAG, "[onMediaAnalytics] action = $action")
                    session.triggerFirstQuartile(action.payload)
                    Log.d(TAG_EVENT, "√ EVENT [SsaiFirstQuartile]============================================>")
                }
                is PlayerEvent.Action.SsaiThirdQuartile -> {
                    Log.d(TAG, "[onMediaAnalytics] action = $action")
                    session.triggerThirdQuartile(action.payload)
                    Log.d(TAG_EVENT, "√ EVENT [SsaiThirdQuartile]============================================>")
                }
                is PlayerEvent.Action.SsaiMidPoint-> {
                    Log.d(TAG, "[onMediaAnalytics] action = $action")
                    session.triggerMidPoint(action.payload)
                    Log.d(TAG_EVENT, "√ EVENT [SsaiMidPoint]============================================>")
                }

                //EVENT BUFFERING
                is PlayerEvent.Action.Playing -> {
                    Log.d(TAG, "[onMediaAnalytics] action = $action")
                    // Playback events never open a session; they are dropped until an SSAI event
                    // has built one.
                    if (!session.isSessionActive()) return
                    Log.d("PluginSession", "[triggerBufferStart] triggering triggerBufferStart...")
                    session.mediaEvents?.bufferStart()
                }
                is PlayerEvent.Action.Paused -> {
                    Log.d(TAG, "[onMediaAnalytics] action = $action")
                    if (!session.isSessionActive()) return
                    Log.d("PluginSession", "[triggerBufferFinish] triggering triggerBufferFinish...")
                    session.mediaEvents?.bufferFinish()
                }
                //EVENT PAUSE/RESUME
                is PlayerEvent.Action.Ended -> {
                    Log.d(TAG, "[onMediaAnalytics] action = $action")
                    // Recorded even when no session is open, so a later Resumed can still send
                    // resume once a session exists.
                    lastEvent = ev

                    if (!session.isSessionActive()) return
                    Log.d("PluginSession", "[triggerPause] triggering triggerPause...")
                    session.mediaEvents?.pause()
                }
                is PlayerEvent.Action.Resumed -> {
                    // Example: Ended, Resumed, Resumed sends resume only for the first Resumed,
                    // because lastEvent then holds that Resumed event.
                    if (lastEvent?.action == PlayerEvent.Action.Ended) {
                        Log.d(TAG, "[onMediaAnalytics] action = $action")

                        lastEvent = ev
                        if (!session.isSessionActive()) return
                        Log.d("PluginSession", "[triggerResume] triggering triggerResume...")
                        session.mediaEvents?.resume()
                    }
                }
                //EVENT VOLUME
                is PlayerEvent.Action.VolumeChange -> {
                    Log.d(TAG, "[onMediaAnalytics] action = $action")
                    // A missing key drops the event without touching the session.
                    val volume = action.payload["VolumeChange"]
                    if (volume == null)
                        return
                    else
                        Log.d(TAG, "[onMediaAnalytics] action = $volume")

                    // A value that is not a Float throws at this cast, and the outer catch logs
                    // it.
                    session.triggerVolumeChange((volume as Float))
                }
                // Fullscreen changes only reach an open session; triggerPlayerStateChange never
                // opens one.
                PlayerEvent.Action.EnterFullscreen -> {
                    Log.d(TAG, "[onMediaAnalytics] action = $action")

                    session.triggerPlayerStateChange(PlayerState.FULLSCREEN)
                }
                PlayerEvent.Action.ExitFullscreen -> {
                    Log.d(TAG, "[onMediaAnalytics] action = $action")

                    session.triggerPlayerStateChange(PlayerState.NORMAL)
                }

                //SESSION FINISHED
                is PlayerEvent.Action.Idle,
                is PlayerEvent.Action.ErrorEvent,
                PlayerEvent.Action.Completed -> {
                    // Releasing can be repeated, so several of these events in a row finish the
                    // session at most once.
                    session.releaseSession()
                }
                else -> {
                    return
                }


            }
        } catch (ignore: Throwable) {
            // Also catches the IllegalArgumentException that the session throws for an
            // out-of-range duration or volume.
            Log.e(TAG, "error onOmMediaAnalytics Callback: ", ignore)
        }
    }


    private companion object {
        private val TAG = "DivaOMPluginAnalytics"
        private val TAG_EVENT = "DebugOmEvent"
    }
}
