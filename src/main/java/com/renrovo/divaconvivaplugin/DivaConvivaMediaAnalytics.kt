/*
 * Forwards player events to the Conviva SDK, keeping one analytics session per player id. The host
 * calls onMediaAnalyticsConfiguration, then dispatchAction for each event; dispatchAction looks
 * the action up in a when and drives that player's PluginSession reporters. PlayerReady or Stopped
 * creates a session through startSession, which fills in playerReporter and adAnalytics.
 * Completed, Idle and the Stopped restart tear it down through endSession. A lifecycle observer
 * reports app background and foreground events while any session exists, and the SSAI helpers
 * share the last live state seen across all players.
 */
package com.renrovo.divaconvivaplugin

import com.conviva.api.ConvivaException
import com.conviva.sdk.ConvivaAnalytics
import com.conviva.sdk.ConvivaSdkConstants
import plugin.PluginSession
import com.conviva.sdk.ConvivaSdkConstants.AdPlayer
import com.conviva.sdk.ConvivaSdkConstants.AdType
import com.conviva.sdk.ConvivaSdkConstants.ErrorSeverity
import com.conviva.sdk.ConvivaSdkConstants.Events
import com.conviva.sdk.ConvivaSdkConstants.PlayerState
import com.conviva.api.SystemSettings
import media.analytics.config.AnalyticsListener
import media.analytics.config.MediaAnalyticsConfiguration
import media.analytics.config.PlayerEvent
import media.analytics.config.PlayerEvent.Action
import android.content.Context
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import java.util.HashMap
import java.util.Locale

/**
 * Listens for analytics events. The configuration may be null at construction, and every event is
 * dropped until a non-null configuration is set.
 */
class DivaConvivaMediaAnalytics(
    private val context: Context,
    lifecycleOwner: LifecycleOwner,
    private var configuration: MediaAnalyticsConfiguration?
) : AnalyticsListener {

    /**
     * Holds the active sessions by player id. An entry is added on PlayerReady or Stopped and
     * removed by endSession, so its size also gates the lifecycle reports.
     */
    private val sessions = HashMap<String, PluginSession>()
    /**
     * Set only when Completed ends a session. Stopped copies its metadata, parameters, tags and
     * reporter into the session it restarts.
     */
    private var lastSession: PluginSession? = null
    /**
     * Holds the upper-cased asset state from the latest VideoLoaded of any player. sendSsaiEvents
     * reads it as the ad's isLive value.
     */
    private var liveState: String? = null

    override fun onMediaAnalyticsConfiguration(mediaAnalyticsConfiguration: MediaAnalyticsConfiguration) {
        configuration = mediaAnalyticsConfiguration
    }

    init {
        // Registers the observer on the owner's lifecycle during construction, so it lives as long
        // as that lifecycle.
        lifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {
            // Becomes true only on a pause that happens while sessions exist, so
            // "App.Foregrounded" follows only a reported "App.Backgrounded".
            private var backgrounded = false

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun connectListener() {
                // With no sessions nothing is reported and the flag is left unchanged.
                if (sessions.isEmpty())
                    return

                if (backgrounded) {
                    ConvivaAnalytics.reportAppEvent("App.Foregrounded", null)
                }

                backgrounded = false
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun disconnectListener() {
                // A pause with no sessions does not set the flag, so the next resume will not
                // report a foreground event.
                if (sessions.isEmpty())
                    return

                backgrounded = true
                ConvivaAnalytics.reportAppEvent("App.Backgrounded", null)
            }
        })
    }

    /**
     * Ends the ad reporter before the player reporter and releases each after its end report. If
     * any call throws ConvivaException, the remove step is skipped and the entry stays in the map.
     */
    private fun endSession(playerId: String, surface: PluginSession) {
        try {
            surface.adAnalytics?.reportAdEnded()
            surface.adAnalytics?.release()

            surface.playerReporter?.reportPlaybackEnded()
            surface.playerReporter?.release()

            sessions.remove(playerId)

        } catch (e: ConvivaException) {
            Log.d("CustomMediaAnalytics", "Error")
            e.printStackTrace()
        }
    }

    override fun dispatchAction(ev: PlayerEvent) {
        val a = ev.action
        val playerId = ev.playerId
        // Returns before logging, so events that arrive before configuration is known are lost
        // rather than queued.
        val config = configuration?: return

        Log.d("CustomMediaAnalytics", "ConvivaMediaAnalytics action = $a")

        when {
            a is Action.PlayerReady -> {
                Log.d("CustomMediaAnalytics", "VideoOpen, playerID = $playerId")
                // Only the first PlayerReady for a player id starts a session. Repeats are ignored
                // until the entry is removed.
                if (!sessions.containsKey(playerId)) {
                    val session = PluginSession()

                    val videoId = a.videoId

                    val logConfig = SystemSettings()
                    // Enables SDK debug logging whenever a gateway URL is configured, and turns
                    // logging off when the URL is blank or whitespace.
                    logConfig.logLevel = if (config.gatewayUrl.isNotBlank())
                                                SystemSettings.LogLevel.DEBUG
                                             else
                                                 SystemSettings.LogLevel.NONE
                    session.sessionParams[KEY_LOG_LEVEL] = logConfig.logLevel

                    session.sessionParams[KEY_GATEWAY_URL] = config.gatewayUrl
                    session.frameworkParams[KEY_FRAMEWORK_VERSION] = config.divaVersion
                    session.frameworkParams[KEY_FRAMEWORK_NAME] = "Diva"
                    session.frameworkParams["Conviva.playerName"] = config.playerName
                    session.metadata["Conviva.viewerId"] = config.viewerID
                    session.metadata["Conviva.defaultResource"] = config.cdnName
                    session.metadata["Conviva.assetName"] = videoId
                    // Starts reporting before the map entry exists. If startSession catches an
                    // error, the session is still stored but its reporters may be null, so later
                    // calls skip them.
                    startSession(config.customerKey, session, context)
                    sessions[playerId] = session
                }
            }

            a is Action.Stopped -> {
                Log.d("CustomMediaAnalytics", "videoReplay")

                // Reuses the player's existing session object if there is one. endSession then
                // releases its reporters and removes the entry, and the next line puts the same
                // object back.
                val session = sessions[playerId] ?: PluginSession()
                sessions[playerId]?.let { endSession(playerId, it) }
                sessions[playerId] = session
                // After a Completed, the restarted session takes over the finished session's
                // metadata, parameters, tags and reporter. startSession then replaces the reporter
                // with a new one.
                if (lastSession != null) {
                    session.metadata = lastSession!!.metadata
                    session.sessionParams = lastSession!!.sessionParams
                    session.customTags = lastSession!!.customTags
                    session.frameworkParams = lastSession!!.frameworkParams
                    session.playerReporter = lastSession!!.playerReporter
                }
                startSession(config.customerKey, session, context)
                // convivaParams is the metadata map itself, so putAll writes the custom tags into
                // session.metadata.
                val convivaParams = session.metadata
                if (!session.customTags.isNullOrEmpty())
                    convivaParams.putAll(session.customTags)

                session.playerReporter?.setContentInfo(convivaParams)
                sessions[playerId] = session
            }

            a is Action.VideoLoaded -> {
                Log.d("CustomMediaAnalytics", "VideoLoaded, playerID = $playerId")

                sessions[playerId]?.let { session ->
                    val videoMetadataClean = a.videoMetaData
                    val videoSource = a.selectedSource

                    // Removes the previous video's custom tag keys from metadata before the tags
                    // are regenerated, so stale tags are not sent with the new video.
                    for (key in session.customTags.entries) {
                        session.metadata.remove(key.key)
                    }
                    session.customTags.clear()

                    // A null result from the generator becomes an empty map, so customTags is
                    // never null after this point.
                    val customTag =
                        config.customTagGenerator.invoke(videoMetadataClean)?.toMutableMap()
                            ?: mutableMapOf()
                    session.customTags = customTag

                    // Builds the asset name from the id and title, for example id "42" and title
                    // "Intro" give "[42] Intro".
                    session.metadata["Conviva.assetName"] = "[${videoMetadataClean.videoId}] ${videoMetadataClean.title}"
                    session.metadata["Conviva.isLive"] = videoMetadataClean.assetState.value.uppercase(Locale.getDefault())
                    // Keeps at most the first 1024 characters of the source URI.
                    session.metadata["Conviva.streamUrl"] = videoSource.uri.take(1024)

                    // Stored for the whole object rather than per session. A later VideoLoaded on
                    // another player overwrites what SSAI ads on this player report.
                    liveState = a.videoMetaData.assetState.value.uppercase(Locale.getDefault())
                    val convivaParams = session.metadata
                    if (!session.customTags.isNullOrEmpty())
                        convivaParams.putAll(session.customTags)

                    session.playerReporter?.setContentInfo(convivaParams)

                }
            }

            a is Action.Pending -> {
                Log.d("CustomMediaAnalytics", "VideoReady")
            }

            a is Action.Timestamp2 -> {
                sessions[playerId]?.let {
                    // Stores the value as Conviva.duration and re-sends the full metadata so the
                    // SDK sees the update.
                    it.metadata["Conviva.duration"] = a.timestampMillis.toInt()
                    it.playerReporter?.setContentInfo(it.metadata)
                }
            }

            a is Action.Playing -> {
                Log.d("CustomMediaAnalytics", "[$playerId] - Buffering started")
                // Every metric call below is a no-op when the player has no session or the session
                // has no reporter.
                sessions[playerId]?.let {
                    it.playerReporter?.reportPlaybackMetric(
                        "Conviva.playback_state",
                        PlayerState.BUFFERING
                    )
                }
            }

            a is Action.Paused -> {
                Log.d("CustomMediaAnalytics", "[$playerId] - Buffering ended")
            }

            a is Action.Position -> {

                sessions[playerId]?.let {
                    it.playerReporter?.reportPlaybackMetric(
                        KEY_PLAYBACK_SEEK_STARTED,
                        a.positionMillis.toInt()
                    )
                }
            }
            a is Action.Duration -> {

                sessions[playerId]?.let {
                    it.playerReporter?.reportPlaybackMetric(
                        KEY_PLAYBACK_SEEK_ENDED,
                        a.durationMillis.toInt()
                    )
                }
            }

            a is Action.Ended -> {
                Log.d("CustomMediaAnalytics", "[$playerId] - PlaybackPaused")
                sessions[playerId]?.let {
                    it.playerReporter?.reportPlaybackMetric(
                        "Conviva.playback_state",
                        PlayerState.PAUSED
                    )
                }

            }

            a is Action.Completed -> {
                sessions[playerId]?.let { session ->
                    lastSession = session
                    session.playerReporter?.reportPlaybackMetric(
                        "Conviva.playback_state",
                        PlayerState.STOPPED
                    )
                    endSession(playerId, session)
                }
            }

            a is Action.Idle -> {
                sessions[playerId]?.let { session ->
                    session.playerReporter?.reportPlaybackMetric(
                        "Conviva.playback_state",
                        PlayerState.STOPPED
                    )
                    endSession(playerId, session)
                }
            }

            a is Action.Ready -> {
                sessions[playerId]?.let { session ->
                    session.playerReporter?.reportPlaybackMetric(
                        "Conviva.playback_state",
                        PlayerState.PLAYING
                    )

                    // This return leaves dispatchAction itself, because let is inline. Content
                    // info is then not re-sent.
                    if (session.metadata["Conviva.isLive"] == PlayerState.UNKNOWN)
                        return

                    session.playerReporter?.setContentInfo(session.metadata)
                }
            }

            a is Action.TimeUpdate -> {
                sessions[playerId]?.let { session ->
                    if (session.metadata["Conviva.isLive"] == PlayerState.UNKNOWN)
                        return
                    session.playerReporter?.reportPlaybackMetric(
                        "Conviva.playback_bitrate",
                        a.timeMillis.toInt() / 1000
                    )

                }
            }

            a is Action.PlaybackRate -> {
                sessions[playerId]?.let { session ->
                    if (session.metadata["Conviva.isLive"] == PlayerState.UNKNOWN)
                        return
                    session.playerReporter?.reportPlaybackMetric(
                        KEY_PLAYBACK_ENCODED_FRAME_RATE,
                        a.rate.toInt()
                    )

                }
            }

            a is Action.ErrorEvent -> {
                Log.d("CustomMediaAnalytics", "videoError")
                sessions[playerId]?.let { session ->
                    try {
                        // A fatal error is reported as FATAL and any other as WARNING. The session
                        // stays in the map because endSession is not called here.
                        val severity =
                            if (a.error.fatal) ErrorSeverity.FATAL else ErrorSeverity.WARNING
                        session.playerReporter?.reportPlaybackError(a.error.message,
                                severity
                            )
                        session.playerReporter?.reportPlaybackMetric(
                            "Conviva.playback_state",
                            PlayerState.STOPPED
                        )
                    } catch (e: Exception) {
                        Log.d("CustomMediaAnalytics", "Error")
                        e.printStackTrace()
                    }
                }
            }

            a is Action.Dismissed -> {
                Log.d("CustomMediaAnalytics", "waitingUserInteraction")
            }

            a is Action.AdsLoaderDetached -> {
                Log.d("CustomMediaAnalytics", "adStarted")
                sessions[playerId]?.let { session ->
                    runSafely {
                        // AdsLoaderDetached and AdsLoaderAttached both report a separate-player,
                        // client-side ad break start.
                        session.playerReporter?.reportAdBreakStarted(AdPlayer.SEPARATE, AdType.CLIENT_SIDE)
                    }
                }
            }
            a is Action.Loading -> {
                Log.d("CustomMediaAnalytics", "adEnded")
                sessions[playerId]?.let { session ->
                    runSafely {
                        // Loading and ClientAdEnded both report the end of the ad break.
                        session.playerReporter?.reportAdBreakEnded()
                    }
                }
            }
            a is Action.AdsLoaderAttached -> {
                Log.d("CustomMediaAnalytics", "adStarted")
                sessions[playerId]?.let { session ->
                    runSafely {
                        session.playerReporter?.reportAdBreakStarted(AdPlayer.SEPARATE, AdType.CLIENT_SIDE)
                    }
                }
            }

            a is Action.ClientAdEnded -> {
                Log.d("CustomMediaAnalytics", "adEnded")
                sessions[playerId]?.let { session ->
                    runSafely {
                        session.playerReporter?.reportAdBreakEnded()
                    }
                }
            }

            a is Action.SsaiBreakStart -> {
                Log.d("CustomMediaAnalytics", "adBreakStarted")
                // This return also leaves dispatchAction when the player has no session.
                val session = sessions[playerId] ?: return
                runSafely {
                    // Reports the break start on the content reporter, then the pod start on the
                    // ad reporter, and then starts the first ad from the payload.
                    session.playerReporter?.reportAdBreakStarted(AdPlayer.CONTENT, AdType.SERVER_SIDE)

                    session.adAnalytics?.reportAdPlayerEvent(Events.POD_START.value)
                    sendSsaiEvents(session, a.payload)
                }
            }

            a is Action.SsaiBreakEnd -> {
                Log.d("CustomMediaAnalytics", "adBreakEnded")
                sessions[playerId]?.let { session ->
                    runSafely {
                        // Closes the current ad before its pod, then ends the break on the content
                        // reporter and reports content as playing again.
                        session.adAnalytics?.reportAdPlayerEvent(Events.AD_END.value)
                        session.adAnalytics?.reportAdPlayerEvent(Events.POD_END.value)
                        session.playerReporter?.reportAdBreakEnded()
                        session.playerReporter?.reportPlaybackMetric(
                            "Conviva.playback_state",
                            PlayerState.PLAYING
                        )
                    }
                }
            }

            a is Action.SsaiStart -> {
                Log.d("CustomMediaAnalytics", "SsaiStart")
                sessions[playerId]?.let { session ->

                    runSafely {
                        // Starts another ad within a break from this event's payload.
                        sendSsaiEvents(session, a.payload)
                    }
                }
            }

            a is Action.SsaiEnd -> {
                Log.d("CustomMediaAnalytics", "SsaiEnd")
                sessions[playerId]?.let { session ->

                    runSafely {
                        // Only ends the ad on the ad reporter; the break itself stays open until
                        // SsaiBreakEnd.
                        session.adAnalytics?.reportAdEnded()
                    }
                }
            }

            a is Action.SsaiFirstQuartile -> {
                sessions[playerId]?.let { session ->
                    runSafely {
                        session.adAnalytics?.reportAdPlayerEvent(Events.AD_FIRST_QUARTILE.value)
                    }
                }
            }

            a is Action.SsaiImpression -> {
                sessions[playerId]?.let { session ->
                    runSafely {
                        session.adAnalytics?.reportAdPlayerEvent(Events.AD_IMPRESSION_START.value)
                    }
                }
            }

            a is Action.SsaiMidPoint -> {
                sessions[playerId]?.let { session ->
                    runSafely {
                        session.adAnalytics?.reportAdPlayerEvent(Events.AD_MID_QUARTILE.value)
                    }
                }
            }

            a is Action.SsaiThirdQuartile -> {
                sessions[playerId]?.let { session ->
                    runSafely {
                        session.adAnalytics?.reportAdPlayerEvent(Events.AD_THIRD_QUARTILE.value)
                    }
                }
            }
        }
    }

    /**
     * Sets the ad's info, starts the ad with its payload and reports its state as playing. The
     * caller wraps the call in runSafely.
     */
    fun sendSsaiEvents(session: PluginSession, map: Map<String, Any?>) {
        // Uses the payload's "id" when present, for example id "ad7" gives "[ad7] SSAI
        // Advertisement". A missing or null id gives "[ID] SSAI Advertisement".
        val assetName = String.format("[%s] %s", map["id"] ?: "ID", "SSAI Advertisement")
        val metadata = mutableMapOf<String, Any?>(
            "Conviva.assetName" to assetName,
        )

        // isLive is added only after some VideoLoaded has set liveState.
        liveState?.let{
            metadata["Conviva.isLive"] = it
        }

        session.adAnalytics?.setAdInfo(metadata.toMap())
        // Sends the payload with long values shortened by truncateValues.
        session.adAnalytics?.reportAdStarted(map.truncateValues())
        session.adAnalytics?.reportAdMetric(ConvivaSdkConstants.PLAYBACK.PLAYER_STATE, PlayerState.PLAYING)
    }

    companion object {

        /**
         * Initialises the SDK with the customer key and the session parameters, then builds the
         * video reporter and gives it the player info. It reports the playback request with the
         * current metadata and builds an ad reporter tied to that video reporter. A
         * ConvivaException partway leaves the later fields unset, and the error is only logged.
         */
        private fun startSession(s: String, session: PluginSession, context: Context) {

            try {
                Log.d("CustomMediaAnalytics", "Conviva session created")
                Log.d("F1.x", "init: ")
                ConvivaAnalytics.init(context, s, session.sessionParams)
                val playerReporter = ConvivaAnalytics.buildVideoAnalytics(context)
                session.playerReporter = playerReporter

                playerReporter.setPlayerInfo(session.frameworkParams)
                session.playerReporter?.reportPlaybackRequested(session.metadata)
                val adAnalytics = ConvivaAnalytics.buildAdAnalytics(context, playerReporter)
                session.adAnalytics = adAnalytics

            } catch (e: ConvivaException) {
                Log.d("CustomMediaAnalytics", "sessionId error")
                e.printStackTrace()
            }
        }



        /**
         * Catches only ConvivaException. Any other exception from the block still reaches the
         * caller of dispatchAction.
         */
        private fun runSafely(block: () -> Unit) {
            try {
                block()
            } catch (e: ConvivaException) {
                Log.d("CustomMediaAnalytics", "Error")
                e.printStackTrace()
            }
        }

        /**
         * These two keys go into sessionParams, which startSession passes to
         * ConvivaAnalytics.init.
         */
        private const val KEY_LOG_LEVEL = "logLevel"
        private const val KEY_GATEWAY_URL = "gatewayUrl"

        /**
         * These framework keys go into frameworkParams, which startSession passes to
         * setPlayerInfo.
         */
        private const val KEY_FRAMEWORK_VERSION = "Conviva.frameworkVersion"
        private const val KEY_FRAMEWORK_NAME = "Conviva.framework"

        /**
         * These are metric keys used with reportPlaybackMetric.
         */
        private const val KEY_PLAYBACK_ENCODED_FRAME_RATE = "Conviva.playback_encoded_frame_rate"
        private const val KEY_PLAYBACK_SEEK_STARTED = "Conviva.playback_seek_started"
        private const val KEY_PLAYBACK_SEEK_ENDED = "Conviva.playback_seek_ended"

    }

    // Values whose text is longer than 50 characters are cut and marked with "..."; others are kept as they are.
    fun Map<String, Any?>.truncateValues(): MutableMap<String, Any> {
        // A null value becomes the string "null", which is short enough to be kept. A 60-character
        // value becomes its first 50 characters plus "...", 53 in all. Short non-null values keep
        // their own type.
        return this.mapValues {
            val value = it.value.toString()
            if (value.length > 50)
                value.replaceRange(50, value.length, "...")
            else
                it.value ?: value
        }.toMutableMap()
    }
}
