/*
 * Runs one video player session. It wires the services held in a ServiceLocator to each other and
 * to the host's listener, loads video metadata, passes each metadata change on to those services,
 * runs the SSAI and entitlement steps, and then loads the media player. The usual path is start →
 * openVideo → settingsLoaded → loadFirstVideoData → videoMetadataLoadedFirst → videoMetadataLoaded
 * → ssaiService.run → entitlement check → onVideoSourceReady → startMediaPlayer, whose load is
 * posted to the main handler. The deep-link fields, startPosition, pendingError and mediaReady are
 * shared between these steps. Video switches, background and foreground moves, picture-in-picture,
 * Chromecast, errors, end of playback and replay each change that state. close() tears everything
 * down once and marks the engine closed.
 */
package com.renrovo.divamobilelib

import app.logging4.AppLogger
import app.analytics4.AnalyticsDispatcher as AnalyticsEmitter
import app.analytics4.AnalyticsEvent
import android.content.Context
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.renrovo.divacorelib.api.general.GeneralListener
import com.renrovo.divacorelib.api.player.*
import com.renrovo.divacorelib.api.player.PlayerAction2 as PlayerCommand
import com.renrovo.divacorelib.domain.advertisement.AdPlaybackEvent as AdvState
import com.renrovo.divacorelib.domain.shared.DivaConfiguration
import com.renrovo.divacorelib.entitlement.EntitlementError
import com.renrovo.divacorelib.models.AssetState
import com.renrovo.divacorelib.models.DRMData
import com.renrovo.divacorelib.models.DeepLinkType
import com.renrovo.divacorelib.models.DvrType
import com.renrovo.divacorelib.models.State
import com.renrovo.divacorelib.models.VideoMetadataClean
import com.renrovo.divacorelib.models.VideoMetadataExtended
import com.renrovo.divacorelib.models.VideoSourceClean
import com.renrovo.divacorelib.player.PlayerFlags
import com.renrovo.divacorelib.pushengine.PlayByPlay
import com.renrovo.divacorelib.pushengine.PlayByPlayBodyAlert
import com.renrovo.divacorelib.utils.DateParser
import com.renrovo.divacorelib.utils.CacheHolder
import com.renrovo.divamobilelib.engine.extesions.nativePictureInPicture as attachFragment
import com.renrovo.divamobilelib.events.LeakTracker
import com.renrovo.divamobilelib.services.ActivityService
import com.renrovo.divamobilelib.services.AlertsService
import com.renrovo.divamobilelib.services.BasicExoPlayer
import com.renrovo.divamobilelib.services.ChromecastConnectionState
import com.renrovo.divamobilelib.services.ChromecastMetadata
import com.renrovo.divamobilelib.services.ChromecastPlayer
import com.renrovo.divamobilelib.services.CustomActionsService
import com.renrovo.divamobilelib.services.ECommerceClickedItem
import com.renrovo.divamobilelib.services.ECommerceService
import com.renrovo.divamobilelib.services.MediaAnalyticsService
import com.renrovo.divamobilelib.services.ModalVideoDivaListener
import com.renrovo.divamobilelib.services.NativePipService
import com.renrovo.divamobilelib.services.UIService
import com.renrovo.divamobilelib.services.VideoSwitchType
import com.renrovo.divamobilelib.services.interfaces.IDivaFragment
import com.renrovo.divamobilelib.services.providers.MediaPlayerService
import com.renrovo.divamobilelib.services.receiveChapterItems
import com.renrovo.divamobilelib.services.receiveMediaPlayerDuration
import com.renrovo.divamobilelib.services.receiveMediaPlayerTime
import com.renrovo.divamobilelib.services.receiveVideoMetadata
import com.renrovo.divamobilelib.services.toDeviceOrientation
import com.renrovo.divamobilelib.ui.DivaFragment
import com.renrovo.divamobilelib.ui.PlayerMode as PlayerSize
import com.renrovo.divamobilelib.utils.BackgroundExecutor
import com.renrovo.divamobilelib.utils.CompositeDisposable
import com.renrovo.divamobilelib.utils.ServiceLocator
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import app.videoaction.ActionResponse as CustomActionResponse
import app.error3.VideoErrorType as BadgeIcon
import app.error3.BaseDataException
import app.error3.DrmDataException as ContentProtectionException
import app.error3.ErrorData
import app.error3.NetworkError
import app.error3.VideoError
import app.error3.ErrorDataException as VideoPlaybackException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.renrovo.divacorelib.utils.DebugLogger as SessionRegistry
import media.analytics.config.PlayerEvent as MediaAnalyticsEvents
import app.defaults.StreamFormat
import app.defaults.StreamingType
import app.defaults.playbackMode
import streaming.isAudioOnly
import streaming.isFromDvrToVod
import app.defaults.getMessageOrPlaceholder as translate
import java.math.BigDecimal
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import kotlin.math.roundToLong

/**
 * The constructor does all of its wiring at once, so the locator must already hold the fragment,
 * the activity service and the other services used below. Subscriptions added through
 * addDisposable belong to the CompositeDisposable base and are released by super.dispose() in
 * disposeEngine. As a UiServiceCallback, the engine receives requests from the UI service and
 * forwards each one to a method of its own.
 */
open class DivaEngine(
    modulesProvider: ServiceLocator,
    configuration: DivaConfiguration
) : CompositeDisposable(), UIService.UiServiceCallback {

    /** The SDK's debug switches (the header's debug line, the Cast receiver's debug mode): off. */
    object DebugFlags {
        var isEnabled = false
        fun isReceiverDebug() = false
    }

    /**
     * Service instances are reached through this locator. Static helpers such as
     * AlertsService.backAlert, ECommerceService.bind and CacheHolder are the exceptions.
     */
    val modules: ServiceLocator = modulesProvider
    /** The fragment reads the locator by this name. */
    val modulesProvider: ServiceLocator get() = modules
    /**
     * Set to true only as the last step of close(). release() checks it, so a second release()
     * runs no teardown, and isClosed() reports it.
     */
    private var closed = false
    /**
     * The videoId of this configuration is overwritten by openVideo and switchVideo. It therefore
     * names the current video for metadata refreshes, analytics session starts and the Chromecast
     * reconnect path.
     */
    var configuration: DivaConfiguration = configuration
    /**
     * Recomputed inside startMediaPlayer's posted block from deepLinkTime and deepLinkType, then
     * handed to the player's load call. switchVideo clears it to null for every switch type other
     * than a Multistream switch made without a player error.
     */
    var startPosition: Long? = 0L
    /**
     * mainHandler runs the player load in startMediaPlayer, and handler posts exit() after a back
     * press. close() disposes it after cleanupVideo.
     */
    val handlers = BackgroundExecutor()
    /**
     * Handed to updateDRMData when onForeground has to start the player again from a NULL resume
     * state.
     */
    var drmData = DRMData()
    /**
     * Set first from the configuration. saveCurrentPositionAsDeepLink and deepLinkToAlert later
     * set it to absolute, and the Chromecast connect and disconnect handlers set it to relative.
     */
    var deepLinkType: DeepLinkType = configuration.deepLinkType
    /**
     * Holds a number string when deepLinkType is relative, or a UTC "yyyy-MM-dd'T'HH:mm:ss'Z'"
     * string when it is absolute. startMediaPlayer reads it back into startPosition. Null or empty
     * means no start position.
     */
    var deepLinkTime: String? = configuration.deepLinkValue
    /**
     * Set only by exit(). From then on onBackground returns at once, and nothing shown sets it
     * back to false.
     */
    var exiting = false

    /**
     * Marks that the ad phase for the current metadata has finished. videoMetadataLoadedFirst sets
     * it to false when the metadata changes and takes its no-ad branch while it is true. The
     * ad-state collector sets it to true on Completed, and also on a pre-roll fetch error. close()
     * sets it to false.
     */
    private var mediaReady: Boolean = false

    /**
     * The last error reported through divaListener.onVideoError. videoMetadataLoaded treats a
     * non-null value as a reason to restart, so a metadata refresh after an error reloads the
     * stream. A successful SSAI run and the delayed SSAI clear set it back to null.
     */
    private var pendingError: VideoError? = null
        set(value) {
            val entitlementManager = modules.divaFragment.entitlementManager
            // Only a non-null assignment stops entitlement, and only when a manager exists and
            // reports itself enabled. Assigning null leaves entitlement running.
            if (entitlementManager != null && value != null && entitlementManager.isEnabled()) {
                entitlementManager.stop()
            }
            field = value
        }

    /**
     * Has no backing field. Reads and writes go to uiService, so the engine and the UI always see
     * the same last switch type. videoMetadataLoadedFirst reads its performAdPhase, and
     * closeTabletOverlay checks whether it is a Multistream switch.
     */
    var videoSwitchTypeLast: VideoSwitchType
        set(value) {
            modules.uiService.videoSwitchTypeLast = value
        }
        get() = modules.uiService.videoSwitchTypeLast

    /**
     * Asked of the Chromecast service on every read, so the answer follows connection changes
     * without any caching here.
     */
    val isChromecastMode: Boolean
        get() = modules.chromecastService.isChromecastMode()

    /**
     * These calls run while the base class is being constructed. If a subclass overrides
     * initializeServices, the override runs before that subclass's own property initializers. The
     * playerSize argument given here is FULLSCREEN.
     */
    init {
        initializeServices(configuration.context, modulesProvider.divaFragment, PlayerSize.FULLSCREEN)
        initializeApi(modulesProvider.divaFragment)

        // Gives the fragment's orientation state a value before the first onOrientationChanged
        // event arrives. That subscription keeps it up to date after this.
        modulesProvider.divaFragment.orientationState.update(modulesProvider.activityService.currentOrientation.toDeviceOrientation())
    }

    /**
     * Does nothing unless the player size is one of the embedded sizes. The flag has the reverse
     * meaning of its name. false moves to EMBEDDED_FULLSCREEN and tracks entering fullscreen,
     * while true moves to EMBEDDED_WINDOWED and tracks leaving it. setFullscreen negates its
     * argument, so setFullscreen(true) calls togglePlayerSize(false), which sets
     * EMBEDDED_FULLSCREEN.
     */
    fun togglePlayerSize(fullscreen: Boolean) {
        if (!modules.uiService.playerSize.isEmbedded()) { return }

        if (!fullscreen) {
            modules.analyticsDispatcher.trackEnterFullscreen()
        } else {
            modules.analyticsDispatcher.trackExitFullscreen()
        }

        modules.uiService.playerSize = if (!fullscreen) PlayerSize.EMBEDDED_FULLSCREEN else PlayerSize.EMBEDDED_WINDOWED
    }

    /**
     * The previous video is tracked as exited and cleaned up before the new id is recorded in the
     * string resolver ("v.id"), in the UI service and in the configuration. Cleanup is skipped in
     * multiview. settingsLoaded then starts the metadata load. If configuration.setting is null,
     * it returns and nothing loads, but the volume is still applied.
     */
    fun openVideo(videoId: String) {
        modules.videoTrackingService.trackBeforeExit()
        if (!this.isMultiview()) {
            cleanupVideo()
        }
        modules.stringResolverService.putString("v.id", videoId)
        modules.uiService.currentVideoId = videoId
        configuration.videoId = videoId
        settingsLoaded()
        modules.mediaPlayerService.setVolume(modules.configuration.volume, true)
    }

    fun openConfiguredVideo() {
        openVideo(configuration.videoId)
    }

    /** DivaFragment.create starts the engine on the configured video once the fragment holds it. */
    fun start() = openConfiguredVideo()

    /** The fragment's lifecycle (picture-in-picture) moves the engine to the background and back as the system does. */
    fun setActive(active: Boolean) = if (active) onForeground(true) else onBackground(true)

    /** An embedded player's fullscreen button: true enters embedded fullscreen, false goes back to the window. */
    fun setFullscreen(fullscreen: Boolean) = togglePlayerSize(!fullscreen)

    /**
     * Safe to call more than once, because close() runs only while closed is false.
     */
    fun release() {
        if (!closed) close()
    }

    fun isClosed(): Boolean = closed

    /**
     * Does nothing without settings. The observers this engine already has are removed first, so a
     * repeated call from settingsLoaded, switchVideo or requestVideoMetadataInit does not stack
     * handlers. The first metadata change goes to videoMetadataLoadedFirst, which replaces this
     * observer with the one for later changes. Errors from the metadata service are reported
     * through onVideoMetadataError.
     */
    open fun loadFirstVideoData() {
        if (configuration.setting == null) { return }

        AppLogger.logDebug("Loading first video data...")

        modules.videoMetadataService.videoMetadataChange.unsubscribe(this)
        modules.videoMetadataService.errorChange.unsubscribe(this)

        // Starts an analytics session even when the metadata load fails, but not in Chromecast
        // mode. Null errors are ignored.
        this.addDisposable(
            modules.videoMetadataService.errorChange.subscribe(this) { error ->
                if (error == null) { return@subscribe }

                if (!isChromecastMode) {
                    modules.mediaAnalyticsService.sessionStart(configuration.videoId)
                }
            }
        )

        // The payload is a pair: first is the previous metadata and second is the new one.
        this.addDisposable(modules.videoMetadataService.videoMetadataChange.observe(this) {
            if (!isChromecastMode) {
                modules.mediaAnalyticsService.sessionStart(configuration.videoId)
            }

            val videoMetadata = it.second
            val lastVideoMetadata = it.first

            // Clicked e-commerce items are restored only when the video id changes. They are
            // stored as a comma-separated string under a key built from the video id, and
            // initializeServices saves them there. For example, the string "a,b" becomes two
            // ECommerceClickedItem entries. The key is then removed, so the items are restored
            // only once.
            if (videoMetadata?.videoId != null && lastVideoMetadata?.videoId != videoMetadata.videoId) {
                val prefs = modules.preferencesService.getString("diva.preferences.ecommerce.${videoMetadata.videoId}")

                if (prefs?.isNotEmpty() == true) {
                    modules.eCommerceService.setClickedItems(prefs.split(",").map { item -> ECommerceClickedItem(videoMetadata.videoId!!, item) }.toMutableList())
                    modules.preferencesService.removeKey("diva.preferences.ecommerce.${videoMetadata.videoId}")
                }
            }

            // The fragment API hears about the change before videoMetadataLoadedFirst takes over
            // the subscription.
            modules.divaFragment.api.video.onVideoMetadataChanged(lastVideoMetadata, videoMetadata)
            videoMetadataLoadedFirst(lastVideoMetadata, videoMetadata)
        })

        // A second subscriber on the same error stream. This one stops the player and shows the
        // error for any non-null metadata error.
        this.addDisposable(modules.videoMetadataService.errorChange.subscribe(this) { error ->
            if (error != null) {
                onVideoMetadataError(error)
            }
        })

        val entitlementManager = modules.divaFragment.entitlementManager

        // The entitlement manager is prepared before the metadata service starts, so it can take
        // the first metadata when it arrives.
        entitlementManager?.prepare()

        try {
            // A synchronous failure here goes to the catch block below. Exceptions raised later
            // reach the errorChange subscribers instead.
            modules.videoMetadataService.init(configuration.videoId, isChromecastMode, modules.uiService.hdrEnabled)

            // Moves the metadata service into background mode on pause, unless the player is in
            // picture-in-picture. The matching resume observer takes it out again.
            modules.activityService.onPause.observe(this) {
                AppLogger.logDebug("onPause, isPipMode: ${modules.nativePipService.isInPipMode()}")
                if (modules.nativePipService.isInPipMode()) { return@observe }
                modules.videoMetadataService.backgroundMode(true)
            }
            this.addDisposable(
                modules.activityService.onResume.observe(this) {
                    modules.videoMetadataService.backgroundMode(false)
                }
            )
        } catch (e: Exception) {
            // Kotlin's String?.plus turns nulls into the text "null", so a missing message or
            // cause still gives a string.
            modules.errorService.error(NetworkError.fromMessage(e.message + e.cause))
            // The subscriptions made above are removed, so a metadata change that arrives late
            // finds no handler. VR mode is left and the back alert is offered.
            modules.videoMetadataService.videoMetadataChange.unsubscribe(this)
            modules.videoMetadataService.errorChange.unsubscribe(this)
            exitVrMode()
            modules.alertsService.backAlertShowIfNeeded()
        }
    }

    /**
     * Runs at once if the activity is in the foreground, or waits until it is. In modal video
     * mode, the modal engine loads its own configured video as well.
     */
    fun requestVideoMetadataInit() {
        modules.activityService.executeOrWaitForeground {
            this.loadFirstVideoData()

            if (this.modules.modalVideoService.modalVideoMode) {
                (this.modules.modalVideoService.modalEngine.get() as DivaEngine?)?.loadFirstVideoData()
            }
        }
    }

    /**
     * Returns after stopping the ExoPlayer-based player when there is no clean metadata. Otherwise
     * the metadata is handed to each service. Only when a load is required does it then run SSAI,
     * the optional entitlement check, and the player start through onVideoSourceReady. firstLoad
     * is true only when called from videoMetadataLoadedFirst. It forces a restart and skips the
     * menu update.
     */
    fun videoMetadataLoaded(oldVideoMetadata: VideoMetadataExtended?, newVideoMetadata: VideoMetadataExtended?, firstLoad: Boolean = false) {
        if (newVideoMetadata?.videoMetadata == null) {
            (modules.mediaPlayerService.currentPlayer as? BasicExoPlayer)?.playerStop()
            return
        }

        AppLogger.logDebug("Videometadata loaded")

        // A restart is needed when the metadata reports one, on the first load, or after an error.
        // For example, a routine refresh of the same video with no pending error restarts only if
        // needToRestartVideo says so.
        val needRestart = newVideoMetadata.needToRestartVideo(oldVideoMetadata) || firstLoad || pendingError != null
        // A required restart still loads nothing while entitlement holds a pending error or the
        // end-of-play screen is visible. In those cases the services get the metadata, but no SSAI
        // run or player start follows.
        val isLoadRequired = needRestart && modules.divaFragment.entitlementManager?.pendingError == null && !modules.endOfPlayModule.isVisible

        // The current absolute position is saved as a deep link only when all of these hold: the
        // same video id is being reloaded (ignoring case), the player is past zero, it is not
        // live-sync or linear DVR, and there is no player error. For example, a VOD reloaded at 90
        // s resumes at that wall-clock time through startMediaPlayer.
        if (modules.mediaPlayerService.state != State.NULL && modules.mediaPlayerService.streamingType != StreamingType.LIVE_SYNC &&
            !modules.mediaPlayerService.isLineaDvr && modules.mediaPlayerService.error == null &&
            isLoadRequired && newVideoMetadata.videoMetadata?.videoId.equals(oldVideoMetadata?.videoMetadata?.videoId, true) &&
            modules.mediaPlayerService.currentTime > 0L
        ) {
            saveCurrentPositionAsDeepLink()
        }

        modules.stringResolverService.putString("v.id", newVideoMetadata.videoMetadata?.videoId)
        modules.stringResolverService.receiveVideoMetadata(newVideoMetadata.videoMetadata!!)
        modules.multistreamService.receiveVideoMetadata(oldVideoMetadata?.videoMetadata, newVideoMetadata.videoMetadata!!)
        modules.mediaPlayerService.receiveVideoMetadata(oldVideoMetadata, newVideoMetadata, isLoadRequired)
        modules.divaFragment.entitlementManager?.receiveVideoMetadata(newVideoMetadata.videoMetadata!!)
        modules.socialSharingService.receiveVideoMetadata(newVideoMetadata.videoMetadata!!)
        modules.alertsService.receiveVideoMetadata(newVideoMetadata.videoMetadata!!)
        // The menu gets the metadata only on later updates, not on the first load.
        if (!firstLoad) {
            modules.menuService.receiveVideoMetadata(oldVideoMetadata?.videoMetadata, newVideoMetadata.videoMetadata!!)
        }
        // When the metadata has no video id, the e-commerce service gets an empty id.
        modules.eCommerceService.setVideoId(newVideoMetadata.videoMetadata!!.videoId ?: "")

        // Audio-only content turns zoom off and ends any Chromecast session.
        if (newVideoMetadata.videoMetadata!!.isAudioOnly()) {
            modules.uiService.zoomMode.active = false
            if (isChromecastMode) {
                modules.chromecastService.disconnect()
            }
        }

        if (modules.activityService.isForeground && modules.uiService.vrMode
            && !newVideoMetadata.videoMetadata!!.isAudioOnly()) {
            modules.uiService.vrMode = false
        }

        // timeCodeInWithOffset is read from the metadata service's current extended metadata, not
        // from the parameter, and is passed on as a Date.
        val timeCodeInWithOffset = modules.videoMetadataService.newVideoMetadataExtended.timeCodeInWithOffset
        val timecodeIn = Date(timeCodeInWithOffset)
        modules.mediaPlayerService.setTimeCodeIn(timecodeIn)

        modules.chaptersService.receiveVideoMetadata(oldVideoMetadata, newVideoMetadata)

        modules.pushEngineService.receiveVideoMetadata(oldVideoMetadata, newVideoMetadata)

        modules.multitrackAudioService.receiveVideoData(oldVideoMetadata?.videoMetadata, newVideoMetadata.videoMetadata!!)
        modules.ccTrackSelectionService.receiveVideoData(oldVideoMetadata?.videoMetadata, newVideoMetadata.videoMetadata!!)

        modules.endOfPlayModule.receiveVideoMetadata(newVideoMetadata.videoMetadata!!)

        // Sets the trim window for every metadata update, not only when a load is required.
        updateTrim(modules.mediaPlayerService, newVideoMetadata)

        val oldStreamingType = oldVideoMetadata?.videoMetadata?.playbackMode
        val newStreamingType = newVideoMetadata.videoMetadata!!.playbackMode
        // True only when there was a previous playback mode and it differs from the new one. For
        // example, LIVE_SYNC to ON_DEMAND sets the ON_DEMAND streaming type, and ON_DEMAND to
        // LIVE_SYNC jumps to live. On a first load (old mode null) neither branch runs.
        val playResumeOnSameLiveSessionRequire = oldStreamingType != newStreamingType && oldStreamingType != null

        if (playResumeOnSameLiveSessionRequire && newStreamingType == StreamingType.ON_DEMAND) {
            modules.mediaPlayerService.streamingType = StreamingType.ON_DEMAND
        } else if (playResumeOnSameLiveSessionRequire && newStreamingType == StreamingType.LIVE_SYNC) {
            modules.mediaPlayerService.goToLive()
        }

        // The old and new preferred sources come from the metadata service, not from the
        // parameters. The callback gives an error, or the source to play.
        if (isLoadRequired) {
            val ad = modules.ssaiService
            val old = modules.videoMetadataService.oldVideoMetadataExtended.preferredVideoSource
            val new = modules.videoMetadataService.newVideoMetadataExtended.preferredVideoSource

            ad.run(old, new) { damError, _, newSource ->
                if (damError != null) {
                    // -1 stands for an SSAI error that has no error code. The same number is sent
                    // to both analytics calls.
                    val errorNumber = damError.errorCode?.errorNumber ?: -1

                    modules.nativePipService.stop()
                    modules.mediaPlayerService.stop()
                    modules.alertsService.backAlertShowIfNeeded()

                    modules.analyticsDispatcher.trackErrorDai(errorNumber, damError.message ?: "")
                    modules.mediaAnalyticsService.sendError(errorNumber.toString(), MediaAnalyticsService.ERROR_TYPE.SSAI_ERROR, damError.toString())

                    // pendingError is set, and the listener told, only when the service holds
                    // metadata. The error screen below is shown in either case.
                    modules.videoMetadataService.videoMetadata?.let { videoMetadata ->
                        pendingError = VideoError(BadgeIcon.ssai, configuration.dictionary.translate("diva_ssai_request_error"))
                        configuration.divaListener?.onVideoError(pendingError!!, videoMetadata)
                    }

                    exitVrMode()

                    modules.errorService.error(configuration.dictionary.translate("diva_ssai_request_error"), "", null)
                    return@run
                }

                // A successful SSAI run clears any earlier error, so the next refresh is not
                // forced to restart.
                pendingError = null

                val entitlementUrl = modules.divaFragment.entitlementManager?.configuration?.url
                // Entitlement is used only when its URL is set and not blank. A manager that holds
                // an empty token stops the run here, so nothing is loaded. A null token goes on to
                // the check.
                if (entitlementUrl != null && !entitlementUrl.isBlank()) {
                    val entitlementManager = modules.divaFragment.entitlementManager
                    if (entitlementManager != null) {
                        val token = entitlementManager.token
                        if (token != null && token.isEmpty()) {
                            return@run
                        }
                    }
                    // After an entitlement check the source is read again from the metadata
                    // service rather than taken from the SSAI callback. Without entitlement the
                    // SSAI source is used directly. A refusal shows the entitlement error and the back alert.
                    modules.divaFragment.entitlementManager?.checkEntitlement({ error ->
                        onEntitlementError(error)
                        modules.alertsService.backAlertShowIfNeeded()
                    }) { drm ->
                        onVideoSourceReady(modules.videoMetadataService.newVideoMetadataExtended.preferredVideoSource, oldVideoMetadata, newVideoMetadata, drm)
                    }
                } else {
                    onVideoSourceReady(newSource, oldVideoMetadata, newVideoMetadata, null)
                }
            }
        }
    }

    /**
     * Connects the fragment's API to the engine. The watch-together state flow is collected in the
     * fragment's lifecycleScope, and only when a fragment is present, so collection ends with that
     * lifecycle. Player actions are split into video switches and other commands. Timeline
     * distance, plugin events and media-analytics actions are passed through to their services or
     * to the listener.
     */
    private fun initializeApi(fragment: IDivaFragment) {
        fragment.fragment?.let {
            it.lifecycleScope.launch {
                fragment.api.controller.stateFlow.collect { state ->
                    onWatchTogetherStateChanged(state.second.isActive(), state)
                }
            }
        }

        addDisposable(modules.videoMetadataService.videoMetadataChange.subscribe(true) {
            fragment.pluginManager.receiveVideoMetadata(it.second)
        })

        fragment.pluginManager.events.addListener { event ->
            configuration.divaListener?.onPluginEvent(event)
        }

        fragment.api.playerApi.registerActions {
            // Actions that are not PlayerAction2 are ignored.
            val command = it as? PlayerCommand ?: return@registerActions

            when (command) {
                is PlayerCommand.VideoSwitchAction -> { switchVideo(VideoSwitchType.External(command.videoId, command.startTime != null || command.startDate != null, command.playAds == true)) }
                else -> applyPlayerCommand(command)
            }
        }

        fragment.api.generalApi.registerListener(object : GeneralListener {
            override fun onTimelineMinDistanceReceived(distance: Int) {
                modules.uiService.timelineMinDistance = distance
            }
        })

        fragment.api.mediaAnalytics.registerActions {
            val action = it as? MediaAnalyticsEvents.Action ?: return@registerActions

            modules.mediaAnalyticsService.sendAction(action)
        }
    }

    /**
     * Because && binds tighter than ||, the last condition reads (EMBEDDED_MULTIVIDEO and not a
     * mute). A command is dropped during an ad phase, while Chromecast is not disconnected, in
     * highlights mode, when an error is shown or the player has one, and in modal mode. In
     * multi-video size only mutes get through this check.
     */
    fun applyPlayerCommand(playerCommand: PlayerCommand) {
        if (
            modules.advertisementModule.isAdPhase() ||
            modules.chromecastService.connectionState != ChromecastConnectionState.DISCONNECTED ||
            modules.highlightsService.isHighlightMode() ||
            modules.errorService.errorDisplayed ||
            modules.mediaPlayerService.error != null ||
            modules.modalVideoService.modalVideoMode ||
            (modules.uiService.playerSize == PlayerSize.EMBEDDED_MULTIVIDEO) && playerCommand !is PlayerCommand.MuteAction
        ) {
            return
        }

        // Non-mute commands also need the player to be safe to draw. A MuteAction that passed the
        // check above is applied in any case.
        if ((modules.mediaPlayerService.safeToDraw || playerCommand is PlayerCommand.MuteAction)) modules.playerCommandService.applyPlayerCommand(playerCommand)
    }

    fun isMultiview(): Boolean {
        return modules.uiService.playerSize.isMultiview()
    }

    /**
     * Clears per-video state across the services. The player is stopped and reset only when it is
     * not in Chromecast mode. Pause and resume handling is then set up again from scratch, so each
     * call leaves exactly one observer of each kind owned by this engine. Tracking and entitlement
     * are reset last.
     */
    fun cleanupVideo() {
        AppLogger.logDebug(".")

        modules.mediaAnalyticsService.videoClosed()
        modules.uiService.currentVideoId = null
        modules.errorService.clear()
        modules.multistreamService.stopPolling()
        this.resetPanels()
        // The modal video is closed only while an activity is attached.
        modules.activityService.activity?.let { modules.modalVideoService.close(modules, it) }
        modules.activityService.playerWrapper?.binding?.controlChapters?.reset()
        closeTabletOverlay()
        closeSettings()
        modules.divaFragment.entitlementManager?.stop()
        modules.videoMetadataService.setCanPoll(false)
        modules.ssaiService.cancel()
        modules.eCommerceService.setVideoId("")
        modules.eCommerceService.dismiss()
        modules.videoResources.dispose()
        this.exitVrMode()
        if (!modules.mediaPlayerService.chromecastMode) {
            modules.mediaPlayerService.stop()
            modules.mediaPlayerService.reset()
        }

        // The metadata-change observer is removed here as well. After cleanup no metadata handler
        // exists until loadFirstVideoData adds one again.
        listOf(modules.videoMetadataService.videoMetadataChange, modules.activityService.onPause, modules.activityService.onResume).forEach { it.unsubscribe(this) }
        modules.activityService.onPause.unsubscribe(this)
        modules.activityService.onResume.unsubscribe(this)

        // On pause the engine goes to the background unless automatic picture-in-picture will take
        // over. It also goes to the background when the player is not safe to draw, or when
        // picture-in-picture cannot open for the current video size. A missing format is checked
        // as 0×0.
        modules.activityService.onPause.observe(this) { fromSystem ->
            AppLogger.logDebug("onPause")

            if (modules.nativePipService.pipIsAutoEnter()) { return@observe }

            val format = modules.mediaPlayerService.basicPlayer.player.get().videoFormat

            if (!modules.mediaPlayerService.safeToDraw || modules.nativePipService.pipIsAutoEnter() || !modules.nativePipService.pipCanBeOpened(format?.width ?: 0, format?.height ?: 0)) {
                this@DivaEngine.onBackground(fromSystem)
            }
        }

        // On resume, the engine comes to the foreground when picture-in-picture cannot be closed.
        // Otherwise, an enabled picture-in-picture is stopped if playback is paused, and alerts
        // start again.
        modules.activityService.onResume.observe(this) { fromSystem ->
            AppLogger.logDebug("onResume")

            if (modules.nativePipService.pipIsAutoEnter()) { return@observe }

            if (!modules.nativePipService.pipCanBeClosed()) {
                this.onForeground(fromSystem)
            } else {
                if (modules.nativePipService.isPipEnabled() && modules.mediaPlayerService.state == State.PAUSED) {
                    modules.nativePipService.stop()
                }

                modules.alertsService.start()
            }
        }

        // The timeline is closed only if it is open.
        modules.activityService.playerWrapper?.binding?.timeline?.let { if (it.isOpen()) modules.activityService.playerWrapper?.binding?.timeline?.close() }

        modules.videoTrackingService.reset(false)

        modules.divaFragment.entitlementManager?.reset()
    }

    /**
     * Handles the first metadata of a load. It swaps the first-load observer for one that sends
     * every later change to videoMetadataLoaded. It then chooses between the no-ad path and the ad
     * path. Both paths call videoMetadataLoaded with firstLoad true, so the player is always
     * started from the first metadata. Null metadata returns before anything changes.
     */
    fun videoMetadataLoadedFirst(oldVideoMetadata: VideoMetadataClean?, videoMetadata: VideoMetadataClean?) {
        if (videoMetadata == null) return

        AppLogger.logDebug("first Video data loaded")

        modules.videoMetadataService.videoMetadataChange.unsubscribe(this)
        modules.videoMetadataService.videoMetadataChange.unsubscribe(this)

        this.addDisposable(modules.videoMetadataService.videoMetadataChange.subscribe(this) {
            this.videoMetadataLoaded(modules.videoMetadataService.oldVideoMetadataExtended, modules.videoMetadataService.newVideoMetadataExtended)
            modules.divaFragment.api.video.onVideoMetadataChanged(it.first, it.second)
        })

        // The string resolver gets the service's current metadata, which may be newer than the
        // argument.
        val video: VideoMetadataClean? = modules.videoMetadataService.videoMetadata
        if (video != null) {
            modules.stringResolverService.receiveVideoMetadata(video)
        }

        // Any difference from the previous metadata, by equals, means the ad phase has to run
        // again.
        if (videoMetadata != oldVideoMetadata) {
            mediaReady = false
        }

        modules.mediaPlayerService.receiveVideoMetadata(modules.videoMetadataService.oldVideoMetadataExtended, modules.videoMetadataService.newVideoMetadataExtended, true)
        updateTrim(modules.mediaPlayerService, modules.videoMetadataService.newVideoMetadataExtended)

        // Ads are skipped if any of these is true: the ad list is empty, the last switch does not
        // run an ad phase, Chromecast is active, or the ad phase already finished. For example, a
        // non-empty ad list, a switch that runs ads, no Chromecast and mediaReady false lead to
        // the ad branch.
        val noAds: Boolean = listOf(
            modules.videoMetadataService.videoMetadata?.ad.isNullOrEmpty(),
            !videoSwitchTypeLast.performAdPhase,
            isChromecastMode,
            mediaReady
        ).contains(true)

        if (noAds) {
            modules.mediaPlayerService.setUpAdvertisement(null)

            videoMetadataLoaded(modules.videoMetadataService.oldVideoMetadataExtended, modules.videoMetadataService.newVideoMetadataExtended, true)
        } else {
            modules.mediaPlayerService.setUpAdvertisement(videoMetadata.ad)

            videoMetadataLoaded(modules.videoMetadataService.oldVideoMetadataExtended, modules.videoMetadataService.newVideoMetadataExtended, true)

            // Pre-roll start analytics are sent only outside multiview, when an ad starts and it
            // is a pre-roll.
            if (!this.isMultiview()) {
                modules.advertisementModule.advState.observeLatest {
                    if (it is AdvState.Started && modules.advertisementModule.adIsPreRoll()) {
                        AppLogger.logDebug("adv start")
                        modules.mediaAnalyticsService.prerollStart()
                    }
                }
            }

            // Once mediaReady is true, later ad states are ignored here. A pre-roll that completes
            // or fails to fetch allows metadata polling again, which cleanupVideo turned off. Any
            // Completed state marks the ad phase as finished.
            modules.advertisementModule.advState.collect {
                val preRollState = modules.advertisementModule.adIsPreRoll()
                Log.d("DivaAdvState", "DivaAdvState: $it isPreroll: $preRollState")

                if (mediaReady) { return@collect }
                if (
                    modules.advertisementModule.adIsPreRoll() &&
                    (it is AdvState.AdBreakFetchError || it is AdvState.Completed)
                ) {
                    modules.videoMetadataService.setCanPoll(true)
                    mediaReady = true
                }

                if (it is AdvState.Completed) {
                    mediaReady = true
                }
            }
        }
    }

    /**
     * Does nothing when no absolute time is available. The time is written in UTC at whole
     * seconds, so milliseconds are lost. For example, epoch 0 becomes "1970-01-01T00:00:00Z".
     * startMediaPlayer parses it back with DateParser.parseIso because the type is set to
     * absolute.
     */
    private fun saveCurrentPositionAsDeepLink() {
        val currentTimeAbsolute = modules.mediaPlayerService.currentTimeAbsolute() ?: return

        val format: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        format.timeZone = TimeZone.getTimeZone("GMT")
        deepLinkTime = format.format(currentTimeAbsolute)
        deepLinkType = DeepLinkType.absolute
    }

    /**
     * Native picture-in-picture is started, with the DVR-to-VOD flag of the current metadata,
     * before the switch.
     */
    fun videoSwitchEndOfPlay(videoid: String) {
        modules.nativePipService.start(modules.videoMetadataService.videoMetadata?.isFromDvrToVod() ?: false)
        switchVideo(VideoSwitchType.EndOfPlay(videoid))
    }

    /**
     * Ignored after exit() and while in picture-in-picture, so picture-in-picture playback keeps
     * running. The player is marked as backgrounded before the other services are paused.
     * Chromecast background analytics and stopping alerts happen only when the move is not from
     * the system.
     */
    fun onBackground(fromSystem: Boolean) {
        if (exiting) { return }

        if (!modules.nativePipService.isInPipMode()) {
            modules.mediaPlayerService.setBackground(true)

            modules.advertisementModule.background()
            modules.mediaPlayerService.goingToBackground(fromSystem, modules.nativePipService.isInPipMode())
            modules.pushEngineService.backgroundPause()
            modules.multistreamService.stopPolling()
            modules.chromecastService.background()
            modules.divaFragment.entitlementManager?.stop()
            modules.endOfPlayModule.background()

            if (!fromSystem) {
                if (modules.mediaPlayerService.currentPlayer is ChromecastPlayer) {
                    modules.analyticsDispatcher.trackChromecastBackground()
                }

                modules.alertsService.stop()
            }
        }
    }

    /**
     * Does nothing while entitlement has a blocking error. Also does nothing unless the player is
     * safe to draw or an ad is playing or loading. A player left with a NULL resume state outside
     * an ad phase is started again with refreshed DRM data.
     */
    fun onForeground(fromSystem: Boolean) {
        if (modules.divaFragment.entitlementManager?.blockingError != null) { return }

        if (modules.mediaPlayerService.safeToDraw || modules.advertisementModule.isAdPlaying() || modules.advertisementModule.isAdLoading()) {
            modules.mediaPlayerService.setBackground(false)

            if (modules.mediaPlayerService.stateToResume == State.NULL && !modules.advertisementModule.isAdPhase()) {
                modules.videoMetadataService.videoMetadata?.let {
                    startMediaPlayer(null, it, modules.mediaPlayerService.updateDRMData(drmData, modules.videoMetadataService.newVideoMetadataExtended.preferredVideoSource))
                }
            }

            modules.advertisementModule.foreground()

            if (modules.mediaPlayerService.currentPlayer is ChromecastPlayer && !fromSystem) {
                modules.analyticsDispatcher.trackChromecastForeground()
            }

            if (!fromSystem) {
                modules.mediaAnalyticsService.foreground(modules.advertisementModule.isAdPhase())
            }
            modules.pushEngineService.backgroundResume()
            modules.multistreamService.resume()
            modules.chromecastService.foreground()
            modules.endOfPlayModule.foreground()

            val entitlementManager = modules.divaFragment.entitlementManager
            // Entitlement resumes only when it is enabled and the player has no error.
            if (entitlementManager != null && entitlementManager.isEnabled() && modules.mediaPlayerService.error == null) {
                modules.divaFragment.entitlementManager?.resume()
            }

            modules.mediaPlayerService.resumedFromBackground(fromSystem, modules.modalVideoService.modalVideoMode)

            // Alerts start again only when all of these hold: the user triggered the move, not
            // multiview, not an ad phase, metadata is present and watch-together is not active.
            if (!fromSystem && !isMultiview() && !modules.advertisementModule.isAdPhase() && modules.videoMetadataService.videoMetadata != null &&
                (!modules.divaFragment.api.controller.isActive())) {
                modules.alertsService.start()
            }
        }
    }

    /**
     * seekTime is epoch milliseconds. A negative value clears the deep link, so playback starts
     * with no set position. 0 gives "1970-01-01T00:00:00Z". The type becomes absolute in both
     * cases.
     */
    private fun deepLinkToAlert(alert: PlayByPlayBodyAlert) {
        val format: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        format.timeZone = TimeZone.getTimeZone("GMT")
        deepLinkTime = if (alert.seekTime >= 0L) format.format(Date(alert.seekTime)) else null
        deepLinkType = DeepLinkType.absolute
    }

    /**
     * Runs a switch to another video. Shared flags and the last switch type are set first.
     * Switching to the current id (ignoring case) stops after that. Otherwise ads stop, the back
     * alert is built, the current video is cleaned up, and a new playback session and analytics
     * session start before loadFirstVideoData runs.
     */
    private fun switchVideo(type: VideoSwitchType) {
        // The deep link and start position are kept only for a Multistream switch made while the
        // player has no error. For example, a Multistream switch after a player error still starts
        // from scratch.
        if (modules.mediaPlayerService.error != null || type !is VideoSwitchType.Multistream) {
            deepLinkTime = null
            startPosition = null
        }

        modules.uiService.videoSwitch = true
        modules.uiService.hdrEnabled = configuration.hdrMode
        modules.eCommerceService.resetBlackList()
        modules.chaptersService.videoSwitch()

        videoSwitchTypeLast = type

        // This check comes after videoSwitchTypeLast and the UI flags are set, so a switch to the
        // same id still changes them.
        if (modules.uiService.currentVideoId.equals(type.videoId, ignoreCase = true)) {
            AppLogger.logDebug("skipping video switch for videoId ${type.videoId}")
            return
        }

        // Ads are stopped before anything else can fail. If the Alert branch then finds no title
        // or id, the function returns with ads stopped and the alert deep link set, but no switch
        // made.
        modules.advertisementModule.stop(true)
        modules.mediaPlayerService.basicPlayer.disableAd()

        val alertBack: PlayByPlay? = when (type) {
            is VideoSwitchType.Alert -> {
                this.deepLinkToAlert(type.alert)
                val title = modules.videoMetadataService.videoMetadata?.title ?: return
                val videoId = modules.videoMetadataService.videoMetadata?.videoId ?: return
                AlertsService.backAlert(
                    videoId,
                    title,
                    if (modules.mediaPlayerService.streamingType != StreamingType.LIVE_SYNC) {
                        if (modules.videoMetadataService.videoMetadata?.dvrType != DvrType.limited) {
                            modules.mediaPlayerService.currentTimeAbsolute().time
                        } else {
                            -1L
                        }
                    } else {
                        -1L
                    }
                )
            }
            is VideoSwitchType.AlertBack -> {
                this.deepLinkToAlert(type.alert)
                null
            }
            else -> {
                null
            }
        }

        modules.alertsService.stop()
        modules.alertsService.setAlertBack(alertBack)
        modules.alertsService.currentPbpInvalidate()
        modules.uiService.zoomMode.active = false
        modules.endOfPlayModule.stop()

        // Runs after the alert branch, so when both apply, the current position replaces the
        // alert's deep link.
        if (type.performDeeplink) {
            saveCurrentPositionAsDeepLink()
        }

        modules.videoTrackingService.trackBeforeExit()
        modules.mediaAnalyticsService.videoClosed()
        cleanupVideo()
        modules.mediaPlayerService.stop()

        AppLogger.logDebug("opening video ${type.videoId}")

        // Each switch gets a new playback session ID before the new id is recorded and the time
        // counters are set back to zero.
        modules.divaFragment.api.playerApi.createNewPlaybackSessionID()
        modules.stringResolverService.putString("v.id", type.videoId)
        modules.uiService.currentVideoId = type.videoId
        modules.mediaPlayerService.setMaxTimeReach(0L, true)
        modules.pushEngineService.receiveVideoTime(0L, 0L, 0L)

        if (type.performAdPhase) {
            // Only switches that run an ad phase clear the push engine's metadata.
            modules.pushEngineService.receiveVideoMetadata(null, null)
        }

        configuration.videoId = type.videoId

        modules.mediaAnalyticsService.sessionStart(type.videoId)

        loadFirstVideoData()
    }

    /**
     * Clears the shared cache except for a modal player. It then removes this engine's UI listener
     * and observers, disposes the locator's services, and releases the subscriptions added through
     * addDisposable.
     */
    open fun disposeEngine() {
        if (modules.uiService.playerSize != PlayerSize.MODALVIDEO) {
            CacheHolder.instance.clearAll()
        }

        modules.uiService.unregisterListener(this)
        modules.mediaPlayerService.safeToDraw().unsubscribe(this)
        modules.activityService.onPause.unsubscribe(this)
        modules.activityService.onResume.unsubscribe(this)
        modules.dispose()

        super.dispose()
    }

    /**
     * Teardown, in order. Per-video cleanup runs while the services are still alive, disposeEngine
     * disposes them afterwards, and the flags are reset at the end. closed is set last, so
     * release() calls this at most once.
     */
    fun close() {
        if (modules.endOfPlayModule.isVisible) {
            modules.analyticsDispatcher.trackEndOfPlayClose()
        }

        modules.highlightsService.handlePromotionDismissal()

        // API listeners are removed first, so teardown events do not reach the host.
        modules.divaFragment.api.removeAllListeners()

        modules.advertisementModule.stop()
        modules.advertisementModule.dispose()

        cleanupVideo()
        handlers.dispose()

        disposeEngine()

        for (d in disposables) {
            d.dispose()
        }

        SessionRegistry.clear()

        modules.multitrackAudioService.cleanPreferredTrack()
        modules.ccTrackSelectionService.cleanPreferredTrack()

        // Garbage collection and the leak report run only outside multiview and multi-video sizes.
        // Their exceptions are printed and not rethrown.
        if (!isMultiview() && modules.uiService.playerSize != PlayerSize.EMBEDDED_MULTIVIDEO) {
            try {
                System.gc()

                LeakTracker.reportLeaks()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        mediaReady = false
        closed = true
    }

    /**
     * exiting is set first, so later background moves do nothing. The listener is told after
     * analytics have closed the video. The engine itself is not closed here.
     */
    fun exit() {
        exiting = true
        modules.mediaAnalyticsService.videoClosed()
        modules.videoTrackingService.trackBeforeExit()
        configuration.divaListener?.onExit()
    }

    // A back press the fragment hands on (the embedded player, whose host still pops it): the engine closes as on its
    // own back stream.
    fun notifyBack(exit: Boolean) { if (exit) exit() }

    fun resetPanels() {
    }

    private fun closeSettings() {
        // Only clears the flag when settings are shown, so the UI service is not written without a
        // change.
        if (!modules.uiService.settingsVisible) { return }

        modules.uiService.settingsVisible = false
    }

    private fun closeTabletOverlay() {
        // The tablet overlay stays open when the last switch was a Multistream switch.
        if (!modules.uiService.tabletOverlayActive || videoSwitchTypeLast is VideoSwitchType.Multistream) { return }

        modules.uiService.tabletOverlayActive = false
    }

    private fun exitVrMode() {
        // Only changes uiService.vrMode when the activity is showing the VR display mode.
        if (modules.activityService.currentVideoDisplayMode != ActivityService.VideoDisplayMode.MODE_VR) { return }

        modules.uiService.vrMode = false
    }

    private fun disconnectChromecast() {
        if (modules.chromecastService.isChromecastMode()) {
            modules.chromecastService.disconnect()
        }
    }

    /**
     * Alerts run only when the player is safe to draw, the activity is in the foreground,
     * watch-together is inactive and the player is not multiview. Otherwise they are stopped with
     * stop(true).
     */
    private fun updateAlertsState() {
        if (modules.mediaPlayerService.safeToDraw && modules.activityService.isForeground &&
            !modules.divaFragment.api.controller.isActive() && !modules.uiService.playerSize.isMultiview()) {
            modules.alertsService.start()
        } else {
            modules.alertsService.stop(true)
        }
    }

    /**
     * The controller's current state decides, not the pair it was given. When ready, it is enabled
     * exactly when active is false. When active, it is disabled, and alerts and the tablet overlay
     * are closed. When disabled, it stays disabled.
     */
    private fun onWatchTogetherStateChanged(active: Boolean, states: Pair<*, *>) {
        val watchTogether = modules.divaFragment.api.controller
        if (watchTogether.isReady()) {
            watchTogether.setEnabled(!active)
        } else if (watchTogether.isActive()) {
            watchTogether.setEnabled(false)
            modules.analyticsDispatcher.trackWatchTogetherActive()
            modules.alertsService.currentPbpInvalidate()
            modules.alertsService.stop()
            modules.uiService.tabletOverlayActive = false
        } else if (watchTogether.isDisabled()) {
            watchTogether.setEnabled(false)
        }
    }

    /**
     * Ends any Chromecast session. A fatal error stops the player, and any other error pauses it.
     * The message key is built from the code, so code 403 gives "entitlementCode_403". A fatal
     * error gets an empty OK button.
     */
    private fun onEntitlementError(error: EntitlementError) {
        disconnectChromecast()
        if (error.fatal) {
            modules.mediaPlayerService.stop()
        } else {
            modules.mediaPlayerService.pause(true)
        }
        modules.analyticsDispatcher.trackErrorEntitlement(error.code)
        modules.mediaAnalyticsService.sendError(error.code.toString(), MediaAnalyticsService.ERROR_TYPE.ENTITLEMENT_ERROR, error.exception)
        modules.errorService.error(
            ErrorData(
                message = "entitlementCode_${error.code}",
                buttonOk = if (error.fatal) "" else "diva_error_button_ok",
                needsTranslation = true, // the message and the button are the dictionary's keys
                closable = true
            )
        )
        exitVrMode()
    }

    /**
     * Reports the error to media analytics and analytics, stops the player, shows the error data,
     * leaves VR and offers the back alert.
     */
    private fun onVideoMetadataError(error: BaseDataException) {
        AppLogger.logError(error.message)
        modules.mediaAnalyticsService.sendError(error.data.message, MediaAnalyticsService.ERROR_TYPE.VIDEO_METADATA_ERROR, error.data.description)
        modules.analyticsDispatcher.trackErrorVideoMetadata()
        modules.mediaPlayerService.stop()
        modules.errorService.error(error.data)
        exitVrMode()
        error.printStackTrace()
        modules.alertsService.backAlertShowIfNeeded()
    }

    /**
     * Does nothing unless picture-in-picture is enabled and the fragment is a DivaFragment. When
     * the fragment attaches, nativePictureInPicture is applied to it. On each mode change the
     * engine reacts first, then the service gets the change with the current video format.
     * settingsLoaded calls this.
     */
    private fun setupPip(b: IDivaFragment) {
        if (!modules.nativePipService.isPipEnabled()) { return }

        val divaFragment = (b.fragment as? DivaFragment) ?: return

        addDisposable(divaFragment.onAttached.subscribe {
            attachFragment(b)
        })

        addDisposable(divaFragment.onPictureInPictureModeChanged.subscribe {
            onPictureInPictureModeChanged(it)

            val format = modules.mediaPlayerService.basicPlayer.player.get().videoFormat
            modules.nativePipService.onPictureInPictureModeChange(it, format)
        })
    }

    private fun onPictureInPictureModeChanged(isInPip: Boolean) {
        // Modal players ignore picture-in-picture changes.
        if (modules.uiService.playerSize == PlayerSize.MODALVIDEO) { return }

        // A video that has ended sends the engine to the background. Otherwise, entering
        // picture-in-picture while playing fires the PLAY action, and leaving it keeps the
        // player's current state, pausing or playing it again. Entering while not playing changes
        // nothing.
        if (modules.nativePipService.isVideoEnded()) {
            onBackground(false)
        } else if (isInPip && modules.mediaPlayerService.currentPlayer.state == State.PLAYING) {
            modules.nativePipService.actionChange.fire(NativePipService.Companion.NativePipAction.PLAY)
        } else if (!isInPip && modules.mediaPlayerService.currentPlayer.state != State.PLAYING) {
            modules.mediaPlayerService.pause()
        } else if (!isInPip && modules.mediaPlayerService.currentPlayer.state == State.PLAYING) {
            modules.mediaPlayerService.play()
        }

        // The controls overlay is hidden while in picture-in-picture and shown again otherwise.
        modules.activityService.playerWrapper?.binding?.controlsOverlay?.visibility = if (isInPip) View.GONE else View.VISIBLE
    }

    /**
     * Stores the chosen source as the preferred source in the service's extended metadata, so
     * later reads by startMediaPlayer and onForeground use it. The player starts from the
     * highlights check callback only while in the foreground. play() is requested here unless a
     * video switch is in progress.
     */
    private fun onVideoSourceReady(source: VideoSourceClean, oldVideoMetadata: VideoMetadataExtended?, newVideoMetadata: VideoMetadataExtended, drmData: DRMData?) {
        modules.videoMetadataService.newVideoMetadataExtended =
            modules.videoMetadataService.newVideoMetadataExtended.copy(preferredVideoSource = source)

        modules.highlightsService.highlightsCheck {
            if (!modules.activityService.isForeground) { return@highlightsCheck }

            val updatedDrmData = modules.mediaPlayerService.updateDRMData(drmData, modules.videoMetadataService.newVideoMetadataExtended.preferredVideoSource)
            startMediaPlayer(oldVideoMetadata?.videoMetadata, newVideoMetadata.videoMetadata!!, updatedDrmData)
        }

        if (!modules.uiService.videoSwitch) {
            modules.mediaPlayerService.play()
        }
    }

    /**
     * Connects the services to each other once, from the constructor. modules.initialize() runs
     * before any subscription is made. The subscriptions mostly forward player time, duration,
     * state, track and ad events to chapters, the push engine, SSAI, analytics and the fragment
     * API. They also keep the deep link, skip mode and seek inhibition in step with Chromecast,
     * VR, picture-in-picture and ad phases.
     */
    open fun initializeServices(context: Context, b: IDivaFragment, playerSize: PlayerSize) {
        AppLogger.logDebug("Initializing services")

        modules.initialize()

        ECommerceService.bind(this, modules.eCommerceService).forEach {
            this.addDisposable(it)
        }

        // Configuration parameters go into the string resolver only when the map is not empty.
        configuration.params?.let {
            if (it.size > 0) it else null
        }?.let {
            for (kv in it) {
                modules.stringResolverService.putString(kv.key, kv.value)
            }
        }

        modules.videoMetadataService.setVideoMetadataProvider(configuration.videoMetadataProvider)

        modules.analyticsDispatcher.addListener(object : AnalyticsEmitter.Listener {
            override fun receive(event: AnalyticsEvent?) {
                // Null analytics events are dropped before they reach the listener.
                configuration.divaListener?.onAnalyticsCallback(event ?: return)
            }
        })

        modules.customActionsService.addListener(object : CustomActionsService.Listener {
            override fun receive(payload: CustomActionResponse) {
                configuration.divaListener?.onCustomActionResponse(payload)
            }
        })

        // Picture-in-picture stops at once. exit() is posted to the handler, so it runs after the
        // current back-press dispatch has finished.
        this.addDisposable(
            modules.activityService.onBackPressed.subscribe {
                modules.nativePipService.stop()
                handlers.handler.post {
                    this.exit()
                }
            }
        )

        // The engine's own state handling runs before the end-of-play check. That check runs only
        // for STOPPED, ENDED and PLAYING.
        this.addDisposable(
            modules.mediaPlayerService.stateChanged.subscribe {
                AppLogger.logDebug("MediaPlayer state changed: ${it.previous.name} => ${it.current.name}")

                this.onMediaPlayerStateChanged(it.current)

                when (it.current) {
                    State.STOPPED, State.ENDED, State.PLAYING -> modules.endOfPlayModule.evaluateEndOfPlay()
                    else -> {
                    }
                }
            }
        )

        this.addDisposable(
            modules.pushEngineService.chapterItemsChange.subscribe { modules.chaptersService.receiveChapterItems(it) }
        )

        // Chapters get the untrimmed duration on every update. The push engine and SSAI progress
        // are updated only after the video has loaded, and SSAI only while in the foreground.
        this.addDisposable(
            modules.mediaPlayerService.videoDurationUpdated().subscribe {
                modules.chaptersService.receiveMediaPlayerDuration(modules.mediaPlayerService.durationUntrimmed)

                if (!(modules.mediaPlayerService.videoLoaded.value as Boolean)) return@subscribe

                modules.pushEngineService.receiveVideoTime(it, modules.mediaPlayerService.maxTimeReach, modules.mediaPlayerService.currentTime)

                val duration = modules.mediaPlayerService.durationUntrimmed

                if (modules.activityService.isForeground) {
                    modules.ssaiService.setVideoProgress(VideoProgressUpdate(modules.mediaPlayerService.currentTimeUntrimmed, duration))
                }
            }
        )

        modules.mediaPlayerService.currentTimeFlow.observeLatest { time ->
            b.api.playerApi.onCurrentTimeChanged(time)
        }

        this.addDisposable(
            modules.mediaPlayerService.maxTimeReachChange.subscribe {
                if (!(modules.mediaPlayerService.videoLoaded.value as Boolean)) return@subscribe

                modules.pushEngineService.receiveVideoTime(modules.mediaPlayerService.duration, modules.mediaPlayerService.maxTimeReach, modules.mediaPlayerService.currentTime)
            }
        )

        // The absolute time (ISO) and the relative time in whole seconds are written to the string
        // resolver before the loaded and ad-phase checks, so they keep updating during ads. For
        // example, 90500 ms gives "90". The push engine, SSAI, chapters, the end check (which
        // calls videoEnd) and squeeze-back updates come afterwards.
        this.addDisposable(
            modules.mediaPlayerService.videoTimeUpdated().subscribe {
                val absoluteTime = modules.mediaPlayerService.currentTimeAbsolute()
                modules.stringResolverService.putString("Run.CurrentAbsTime", DateParser.isoFormat.format(absoluteTime))
                modules.stringResolverService.putString("Run.CurrentRelTime", (modules.mediaPlayerService.currentTime / 1000L).toString())

                if (!(modules.mediaPlayerService.videoLoaded.value as Boolean) || modules.advertisementModule.isAdPhase()) return@subscribe

                val maxTimeReach = modules.mediaPlayerService.maxTimeReach
                modules.pushEngineService.receiveVideoTime(modules.mediaPlayerService.duration, maxTimeReach, it)

                if (modules.activityService.isForeground) {
                    modules.ssaiService.setVideoProgress(VideoProgressUpdate(modules.mediaPlayerService.currentTimeUntrimmed, modules.mediaPlayerService.durationUntrimmed))
                }

                val absoluteTimeService = modules.mediaPlayerService.currentTimeAbsolute()

                if (!(modules.mediaPlayerService.videoLoaded.value as Boolean) && modules.mediaPlayerService.duration > 0L) return@subscribe

                modules.chaptersService.receiveMediaPlayerTime(absoluteTimeService, maxTimeReach)

                modules.nativePipService.checkVideoEnded(it, modules.mediaPlayerService.duration, modules.videoMetadataService.videoMetadata?.playbackMode) {
                    this.videoEnd()
                }

                modules.endOfPlayModule.evaluateSqueezeBackActivation()
            }
        )

        // The ad skip mode follows the connection state. CONNECTING saves a relative deep link
        // from the local player's time, unless the player is live-sync, and returns without a
        // refresh. CONNECTED pauses the local player and closes the analytics video. DISCONNECTED
        // starts a new session and takes a relative deep link from the Chromecast player's time.
        // The other states refresh the metadata, and the Chromecast flag is true unless the state
        // is DISCONNECTED.
        this.addDisposable(
            modules.chromecastService.connectionStateChange.subscribe {
                val state = it

                modules.advertisementModule.updateSkipMode(it != ChromecastConnectionState.DISCONNECTED, modules.modalVideoService.modalVideoMode, modules.uiService.vrMode, modules.nativePipService.isInPipMode() || modules.activityService.activity?.isInPictureInPictureMode == true, modules.endOfPlayModule.squeezeBackModule.isActive)
                modules.mediaPlayerService.setChromecastConnecting(it != ChromecastConnectionState.DISCONNECTED)

                when (state) {
                    ChromecastConnectionState.CONNECTING -> {
                        if (modules.mediaPlayerService.streamingType != StreamingType.LIVE_SYNC) {
                            this.deepLinkType = DeepLinkType.relative
                            this.deepLinkTime = modules.mediaPlayerService.basicPlayer.currentTime.toString()
                        }
                        return@subscribe
                    }
                    ChromecastConnectionState.CONNECTED -> {
                        modules.mediaPlayerService.basicPlayer.pause()
                        modules.analyticsDispatcher.trackChromecastOpen()
                        modules.mediaAnalyticsService.videoClosed()
                    }
                    ChromecastConnectionState.DISCONNECTED -> {
                        modules.analyticsDispatcher.trackChromecastClose()
                        modules.divaFragment.api.playerApi.createNewPlaybackSessionID()
                        modules.mediaAnalyticsService.sessionStart(configuration.videoId)
                        deepLinkType = DeepLinkType.relative
                        deepLinkTime = modules.mediaPlayerService.chromecastPlayer.currentTime.toString()
                    }
                    else -> {
                    }
                }

                modules.videoMetadataService.refresh(configuration.videoId, state != ChromecastConnectionState.DISCONNECTED, modules.uiService.hdrEnabled)
            }
        )

        // Skip mode is worked out from the same five inputs wherever it is updated: Chromecast
        // connected, modal mode, VR, picture-in-picture (from the service or the activity) and an
        // active squeeze-back.
        modules.uiService.vrModeChanged.listen(this) { vrMode ->
            modules.advertisementModule.updateSkipMode(modules.chromecastService.connectionState != ChromecastConnectionState.DISCONNECTED, modules.modalVideoService.modalVideoMode, vrMode, modules.nativePipService.isInPipMode() || modules.activityService.activity?.isInPictureInPictureMode == true, modules.endOfPlayModule.squeezeBackModule.isActive)
        }

        // Player state changes reach the fragment API through a collector in the fragment's
        // lifecycleScope, and only when a fragment exists.
        b.fragment?.let {
            it.lifecycleScope.launch {
                modules.mediaPlayerService.stateFlow.collect { state -> b.api.playerApi.onStateChanged(state) }
            }
        }

        // When the player becomes safe to draw, entitlement is refreshed. On every change the
        // alert state is worked out again inside the fragment's lifecycleScope.
        this.addDisposable(
            modules.mediaPlayerService.safeToDrawChanged.subscribe(true) { safeToDraw ->
                if (safeToDraw) {
                    modules.divaFragment.entitlementManager?.refresh()
                }

                b.fragment?.let {
                    it.lifecycleScope.launch {
                        updateAlertsState()
                    }
                }
            }
        )

        this.addDisposable(
            modules.uiService.playerSizeChange.subscribe(true) {
                updateAlertsState()
            }
        )

        // A track change that arrives while buffering is not applied here.
        // onMediaPlayerStateChanged applies the preferred track when playback reaches PLAYING.
        this.addDisposable(
            modules.multitrackAudioService.preferredTrackNameChange.subscribe { audioTrackName ->
                if (modules.mediaPlayerService.state != State.BUFFERING) {
                    modules.mediaPlayerService.audioTrack = audioTrackName
                    AppLogger.logDebug("Changing audio track to ${modules.mediaPlayerService.audioTrack}")
                }
            }
        )

        this.addDisposable(
            modules.ccTrackSelectionService.ccTrackSelectedChange.subscribe { ccTrackId ->
                modules.mediaPlayerService.setCcTrack(ccTrackId)
                AppLogger.logDebug("Changing CC track to $ccTrackId")
            }
        )

        modules.uiService.setHdrSettingsVisible(configuration.hdrMode)
        modules.uiService.hdrEnabled = configuration.hdrMode

        // An HDR change sets the max reached time back to zero and refreshes the metadata with the
        // new HDR flag.
        this.addDisposable(
            modules.uiService.hdrEnabledChange.subscribe {
                modules.mediaPlayerService.setMaxTimeReach(0L, true)
                modules.videoMetadataService.refresh(configuration.videoId, isChromecastMode, modules.uiService.hdrEnabled) { }
            }
        )

        // Every Completed ad state resumes the main content.
        modules.advertisementModule.advState.collect {
            if (it is AdvState.Completed) {
                modules.mediaPlayerService.play()
            }
        }

        // Only mid-roll phases are handled, and only while Chromecast is disconnected. Entering
        // one turns off metadata polling and seeking and dismisses overlays. Leaving one ends the
        // ad in analytics, allows seeking again, and turns polling back on if the ad is still a
        // mid-roll.
        modules.advertisementModule.isAdvPhase.collect { adPhase ->
            if (!listOf(
                    modules.advertisementModule.adIsMidRoll(),
                    modules.chromecastService.connectionState == ChromecastConnectionState.DISCONNECTED
                ).all { it }
            ) {
                return@collect
            }

            if (adPhase) {
                modules.videoMetadataService.setCanPoll(false)
                closeSettings()
                modules.mediaPlayerService.setSeekInhibited(true)
                modules.mediaAnalyticsService.midrollStart()
                modules.activityService.playerWrapper?.binding?.timeline?.dismissOverlays()
                modules.activityService.playerWrapper?.binding?.controlMultistream?.dismiss()
            } else {
                modules.mediaAnalyticsService.adEnd()
                modules.mediaPlayerService.setSeekInhibited(false)
                if (modules.advertisementModule.adIsMidRoll()) {
                    modules.videoMetadataService.setCanPoll(true)
                }
            }
        }

        // SSAI breaks block seeking and close panels the same way, and report break start and end
        // to media analytics.
        this.addDisposable(
            modules.ssaiService.adActiveChange.subscribe { adActive ->
                if (adActive) {
                    modules.mediaPlayerService.setSeekInhibited(true)
                    closeSettings()
                    modules.activityService.playerWrapper?.binding?.timeline?.dismissOverlays()
                    modules.activityService.playerWrapper?.binding?.controlMultistream?.dismiss()
                    modules.mediaAnalyticsService.sendAction(MediaAnalyticsEvents.Action.SsaiBreakStart(null))
                } else {
                    modules.mediaPlayerService.setSeekInhibited(false)
                    modules.mediaAnalyticsService.sendAction(MediaAnalyticsEvents.Action.SsaiBreakEnd())
                }
            }
        )

        this.addDisposable(
            modules.modalVideoService.modalVideoModeChange.subscribe { modalVideoMode ->
                modules.advertisementModule.updateSkipMode(modules.chromecastService.connectionState != ChromecastConnectionState.DISCONNECTED, modules.modalVideoService.modalVideoMode, modules.uiService.vrMode, modules.nativePipService.isInPipMode() || modules.activityService.activity?.isInPictureInPictureMode == true, modules.endOfPlayModule.squeezeBackModule.isActive)
                if (modalVideoMode) {
                    modules.analyticsDispatcher.trackModalVideoOpen()
                } else {
                    modules.analyticsDispatcher.trackModalVideoClose()
                }
            }
        )

        // For ON_DEMAND or LIVE_ASYNC playback that is safe to draw, a position before the first
        // chapter jumps to that chapter's start. For example, playing at 10:00:00 with the first
        // chapter at 10:05:00 seeks to 10:05:00.
        this.addDisposable(
            modules.chaptersService.allChaptersChange.subscribe { update ->
                if (modules.mediaPlayerService.safeToDraw) {
                    val date = update.chapters.firstOrNull()?.startTime
                    if (date != null) {
                        if ((modules.mediaPlayerService.streamingType == StreamingType.ON_DEMAND ||
                                modules.mediaPlayerService.streamingType == StreamingType.LIVE_ASYNC) &&
                            modules.mediaPlayerService.currentTimeAbsolute().time < date.time
                        ) {
                            modules.mediaPlayerService.seekToDate(date, 0L)
                        }
                    }
                }
            }
        )

        // The chapter title key is removed when there is no current chapter, so stale titles are
        // not resolved.
        this.addDisposable(
            modules.chaptersService.currentChapterChange.subscribe { chapter ->
                val stringResolverService = modules.stringResolverService
                if (chapter == null) {
                    stringResolverService.remove("v.currentChapterTitle")
                } else {
                    stringResolverService.putString("v.currentChapterTitle", chapter.title)
                }
                modules.pushEngineService.updateCurrentChapter(chapter)
            }
        )

        this.addDisposable(
            modules.mediaPlayerService.basicPlayer.metadataEvent.subscribe { metadata ->
                modules.ssaiService.videoStreamPlayer.exoplayerMetadataReceive(metadata)
            }
        )

        this.addDisposable(
            modules.mediaPlayerService.basicPlayer.currentTimeChanged.subscribe { time ->
                configuration.divaListener?.onPlayerPosition(time, modules.mediaPlayerService.timeToAbsolute(time))
            }
        )

        // Video tracking events are not forwarded while an SSAI ad is active.
        this.addDisposable(
            modules.videoTrackingService.videoTrackingEvent.subscribe { tuple ->
                if (!modules.ssaiService.adActive) {
                    modules.analyticsDispatcher.trackVideo(tuple.first, tuple.second, tuple.third)
                }
            }
        )

        // Turning VR on while paused with no error resumes playback.
        this.addDisposable(
            modules.uiService.vrModeChanged.subscribe { vrMode ->
                if (modules.mediaPlayerService.state == State.PAUSED && vrMode && modules.errorService.error == null) {
                    modules.mediaPlayerService.play()
                }
            }
        )

        // The current modal mode is applied once before the subscription, which handles later
        // changes.
        modules.mediaPlayerService.setModalVideoMode(modules.modalVideoService.modalVideoMode)

        this.addDisposable(
            modules.modalVideoService.modalVideoModeChange.subscribe {
                modules.mediaPlayerService.setModalVideoMode(it)
            }
        )

        // Clicked items are saved as a comma-joined list under the current video's key.
        // loadFirstVideoData restores them when that video opens again.
        this.addDisposable(
            modules.eCommerceService.clickedItemsChange.subscribe { items ->
                val clickedItems = items.joinToString(",") { it.itemId }
                modules.preferencesService.saveString("diva.preferences.ecommerce.${modules.videoMetadataService.videoMetadata?.videoId}", clickedItems)
            }
        )

        // Portrait tracks leaving fullscreen and landscape tracks entering it. Neither is tracked
        // in picture-in-picture or standalone presentation, and landscape is not tracked in modal
        // mode either.
        this.addDisposable(
            modules.activityService.onOrientationChanged.subscribe(false) { orientation ->
                modules.divaFragment.orientationState.update(orientation.toDeviceOrientation())
                when (orientation) {
                    ActivityService.DisplayOrientation.PORTRAIT -> {
                        if (!modules.nativePipService.isInPipMode() && !modules.playerPresentation.isStandalone()) {
                            modules.analyticsDispatcher.trackExitFullscreen()
                        }
                    }
                    ActivityService.DisplayOrientation.LANDSCAPE -> {
                        if (!modules.modalVideoService.modalVideoMode && !modules.nativePipService.isInPipMode() &&
                            !modules.playerPresentation.isStandalone()) {
                            modules.analyticsDispatcher.trackEnterFullscreen()
                        }
                    }
                    else -> {
                    }
                }
            }
        )

        modules.mediaPlayerService.chromecastPlayer.mediaAnalyticsEnabled()
        modules.uiService.registerListener(this)

        this.addDisposable(
            modules.nativePipService.stateChange.subscribe {
                // Closing picture-in-picture counts as a user-driven background move.
                if (it.first == NativePipService.Companion.NativePipState.PIP_OPEN &&
                    it.second == NativePipService.Companion.NativePipState.PIP_CLOSE) {
                    this.onBackground(false)
                }
            }
        )

        this.addDisposable(
            modules.mediaPlayerService.seekRequest().subscribe { position ->
                b.api.playerApi.onSeekRequest(position)
            }
        )

        modules.endOfPlayModule.squeezeBackModule.addListener {
            modules.advertisementModule.updateSkipMode(modules.chromecastService.connectionState != ChromecastConnectionState.DISCONNECTED, modules.modalVideoService.modalVideoMode, modules.uiService.vrMode, modules.nativePipService.isInPipMode() || modules.activityService.activity?.isInPictureInPictureMode == true, modules.endOfPlayModule.squeezeBackModule.isActive)
        }
    }

    /**
     * Needs the foreground and returns without loading otherwise. The start position is worked out
     * on the main handler, just before the load, from the deep link fields. Highlights mode on a
     * first load overrides it. Tracking starts only when the video id changes, and entitlement
     * starts after the load call.
     */
    private fun startMediaPlayer(oldVideoMetadata: VideoMetadataClean?, videoMetadata: VideoMetadataClean, drmData: DRMData) {
        AppLogger.logDebug("Starting media player")

        if (!modules.activityService.isForeground) { return }

        if (this.isChromecastMode) {
            // On Chromecast, a VOD starts at 0 and other asset states get -1.
            modules.mediaPlayerService.chromecastPlayer.currentTime = if (videoMetadata.assetState == AssetState.vod) 0L else -1L
        }

        val settingsData = configuration.setting

        if (modules.highlightsService.isHighlightMode() && oldVideoMetadata == null) {
            deepLinkType = DeepLinkType.absolute
        }

        // The load is posted to the main handler (the player's application thread, which media3 requires). If the
        // application context is gone by the time it runs, nothing is loaded and entitlement is not started.
        handlers.mainHandler.post {
            val applicationContext = modules.activityService.applicationContext

            if (applicationContext == null) { return@post }

            // A DVR-to-VOD video loads with no start position. Otherwise null or empty gives null,
            // "0" is treated as "1", a relative value is parsed as a Long (0 when it is not
            // numeric), and an absolute value is parsed as ISO epoch milliseconds (null when
            // parsing fails). For example, relative "5000" gives 5000, and relative "0" gives 1.
            startPosition = if (videoMetadata.isFromDvrToVod()) {
                null
            } else {
                val s: String? = deepLinkTime

                if (s == null || s.isEmpty()) {
                    null
                } else {
                    val s1 = if (deepLinkTime == "0") {
                        "1"
                    } else {
                        deepLinkTime!!
                    }

                    if (deepLinkType == DeepLinkType.relative) {
                        s1.toLongOrNull() ?: 0L
                    } else {
                        val date = DateParser.parseIso(s1, null)
                        date?.time
                    }
                }
            }

            // A highlights first load starts at the current highlight's time code in, replacing
            // any deep link.
            if (modules.highlightsService.isHighlightMode() && oldVideoMetadata == null) {
                startPosition = modules.highlightsService.getCurrentHLTimecodeIn()
                deepLinkType = DeepLinkType.absolute
            }

            // The load is treated as foreground outside modal mode, and inside it only for
            // live-sync playback.
            val isForeground = !modules.modalVideoService.modalVideoMode || modules.mediaPlayerService.streamingType == StreamingType.LIVE_SYNC

            // The URI and format come from the stored preferred source. A live asset loads as
            // LIVE_ASYNC and anything else as ON_DEMAND.
            modules.mediaPlayerService.load(
                modules.videoMetadataService.newVideoMetadataExtended.preferredVideoSource.uri ?: "",
                StreamFormat.parse(modules.videoMetadataService.newVideoMetadataExtended.preferredVideoSource.format ?: ""),
                if (videoMetadata.assetState == AssetState.live) StreamingType.LIVE_ASYNC else StreamingType.ON_DEMAND,
                isForeground,
                deepLinkType,
                startPosition,
                isChromecastMode,
                ChromecastMetadata.generate(videoMetadata, configuration.setting, configuration.dictionary, drmData)
            )

            modules.mediaAnalyticsService.mediaStart()

            if (!isChromecastMode) {
                modules.videoMetadataService.newVideoMetadataExtended.videoMetadata?.let { updatedVideoMetadataClean ->
                    modules.mediaAnalyticsService.updateMetadata(updatedVideoMetadataClean, modules.videoMetadataService.newVideoMetadataExtended.preferredVideoSource)
                }
            }

            if (!videoMetadata.videoId.equals(oldVideoMetadata?.videoId, true)) {
                modules.videoTrackingService.trackVideoOpenAndEnable()
                modules.videoTrackingService.playbackInfoEventStart(settingsData!!.general.videoAnalyticsEventFrequency.toLong())
            }

            modules.divaFragment.entitlementManager?.start()
        }
    }

    /**
     * Applies the loaded settings to the player and the services, then sets up error handling and
     * loads the first video data. It returns before doing anything when there are no settings. A
     * starting bitrate of 0 is changed to 1000 kbps in the configuration object itself before the
     * player receives it.
     */
    fun settingsLoaded() {
        AppLogger.logDebug("Settings loaded")

        val settings = configuration.setting ?: return

        val playerConfiguration = configuration.bitratePreferences

        if (playerConfiguration?.startingBitrateKbps == 0) {
            playerConfiguration.startingBitrateKbps = 1000
        }

        modules.mediaPlayerService.receiveBitratePreferences(playerConfiguration)
        modules.mediaPlayerService.setAudioTrackSelectionMethod(settings.general.audioSelectionMethod)
        modules.mediaPlayerService.setCcTrackSelectionMethod(settings.general.closedCaptionSelectionMethod)
        modules.alertsService.receiveSettings(settings.alerts)

        // The culture is resolved through the string resolver before it is stored as "d.culture".
        if (settings.general.culture.isNotEmpty()) {
            modules.stringResolverService.putString("d.culture", modules.stringResolverService.resolve(settings.general.culture))
        }

        modules.nativePipService.togglePipMode(settings.general.pipMode)

        setupPip(modules.activityService.divaFragment)

        modules.mediaAnalyticsService.initialize()

        val isModal = configuration.divaListener is ModalVideoDivaListener

        // Player-open analytics are tracked only for a player that is neither multiview nor modal.
        if (!isMultiview() && !isModal) {
            modules.analyticsDispatcher.trackPlayerOpen(configuration.hdrMode)
        }

        modules.pushEngineService.receiveSettings(settings.pushEngine, settings.general, settings.syncDataPanels, settings.highlights, settings.ecommerce)

        if (modules.uiService.playerSize != PlayerSize.MODALVIDEO) {
            modules.chromecastService.receiveSettings(settings.videoCast)
        }

        // Every non-null player error stops playback and entitlement and shows the error. hadError
        // is captured before the error is shown, so only the first error of an ON_DEMAND video
        // saves its position as a deep link. An SSAI pendingError is kept and cleared 2000 ms
        // later. Otherwise, DRM and playback errors become the new pendingError, and the listener
        // is told.
        modules.mediaPlayerService.videoError().listen(this) {
            if (it == null) return@listen

            it.printStackTrace()

            modules.mediaPlayerService.stop()

            modules.divaFragment.entitlementManager?.stop()

            modules.activityService.playerWrapper?.binding?.timeline?.dismissOverlays()

            val hadError = modules.errorService.error != null

            modules.errorService.error(it.data)

            modules.videoMetadataService.videoMetadata?.let { videoMetadata ->
                if (modules.mediaPlayerService.streamingType == StreamingType.ON_DEMAND && !hadError) {
                    saveCurrentPositionAsDeepLink()
                }

                if (pendingError?.errorType == BadgeIcon.ssai) {
                    BackgroundExecutor.mainHandler.postDelayed({ pendingError = null }, 2000L)
                } else {
                    if (it is ContentProtectionException) {
                        pendingError = VideoError(BadgeIcon.contentProtection, it.data.message)
                        configuration.divaListener?.onVideoError(pendingError!!, videoMetadata)
                    }
                    if (it is VideoPlaybackException) {
                        pendingError = VideoError(BadgeIcon.video, it.data.message)
                        configuration.divaListener?.onVideoError(pendingError!!, videoMetadata)
                    }
                }
            }

            modules.alertsService.backAlertShowIfNeeded()

            // When tracking is enabled, DRM errors are tracked separately from other playback
            // errors.
            if (modules.videoTrackingService.isEnabled) {
                when (it) {
                    is ContentProtectionException -> {
                        modules.analyticsDispatcher.trackVideoDRMError(modules.videoTrackingService.collectData())
                    }
                    else -> {
                        modules.analyticsDispatcher.trackVideoError(modules.videoTrackingService.collectData())
                    }
                }
            }

            // VR is left only in the foreground, and outside multiview unless in modal mode.
            if (modules.activityService.isForeground && (!isMultiview() || modules.modalVideoService.modalVideoMode)) {
                exitVrMode()
            }
        }

        // Collected in the fragment's lifecycleScope. Without a manager or an error flow nothing
        // is collected. Null errors are ignored.
        modules.divaFragment.lifecycleScope.launch {
            val entitlementManager = modules.divaFragment.entitlementManager ?: return@launch
            val errorFlow = entitlementManager.errorFlow ?: return@launch
            errorFlow.collect { error ->
                error?.let { onEntitlementError(it) }
            }
        }

        exitVrMode()

        this.loadFirstVideoData()
    }

    /**
     * Handles the end of the video. The player state is set to ENDED unless it is already STOPPED,
     * and the API listeners are told. When the end-of-play screen applies, the player only pauses.
     * Otherwise picture-in-picture and analytics are closed, and the player size, Chromecast mode
     * and watch-together decide between a seek to the start, exit, a delayed replay or a pause.
     */
    private fun videoEnd() {
        if (modules.mediaPlayerService.currentPlayer.state != State.STOPPED) {
            modules.mediaPlayerService.currentPlayer.state = State.ENDED
        }

        modules.divaFragment.api.video.forEach { it.onVideoEnded() }

        val watchTogetherActive = modules.divaFragment.api.controller.isActive()

        // End of play applies only when it is enabled, not in picture-in-picture, not embedded,
        // not modal and not in watch-together. In that case the player just pauses and the
        // end-of-play module takes over.
        if (modules.endOfPlayModule.isEnabled() &&
            !modules.nativePipService.isInPipMode() &&
            !modules.uiService.playerSize.isEmbedded() &&
            modules.uiService.playerSize != PlayerSize.MODALVIDEO &&
            !watchTogetherActive) {
            modules.mediaPlayerService.pause()
            return
        }

        // During a video switch that has a player error, nothing more happens.
        if (modules.uiService.videoSwitch && modules.mediaPlayerService.error != null) {
            return
        }

        modules.nativePipService.let {
            if (it.isInPipMode()) {
                it.stop()
            }

            it.destroy()

            modules.mediaAnalyticsService.videoEnd()
        }

        modules.analyticsDispatcher.trackVideoEnd(modules.videoTrackingService.collectData())

        // An embedded, non-multiview local player pauses and goes back to zero when there are no
        // chapters.
        if (modules.uiService.playerSize.isEmbedded() && !isMultiview() && !modules.mediaPlayerService.chromecastMode) {
            modules.mediaPlayerService.pause()

            if (modules.chaptersService.chapters.firstOrNull() == null) {
                modules.mediaPlayerService.seekTo(0L)
            }
        }

        // For Chromecast in embedded size, a one-time observer keyed by a private object pauses at
        // the first BUFFERING state and then removes itself.
        if (modules.mediaPlayerService.chromecastMode && modules.uiService.playerSize.isEmbedded()) {
            val e = Any()

            modules.mediaPlayerService.stateChanged.observe(e) {
                if (it.first == State.BUFFERING) {
                    modules.mediaPlayerService.pause()
                    modules.mediaPlayerService.stateChanged.unsubscribe(e)
                }
            }
        }

        if (!watchTogetherActive) {
            if (modules.uiService.playerSize.isEmbedded()) {
                // Embedded players seek to the first chapter's start. With no chapters the
                // function returns here and skips the final pause.
                val chapter = modules.chaptersService.chapters.firstOrNull() ?: return
                modules.chaptersService.currentChapter = chapter
                modules.mediaPlayerService.seekToDate(chapter.startTime, 0L)
            } else {
                if (modules.mediaPlayerService.chromecastMode) {
                    modules.chromecastService.disconnect()
                }

                // With end of play disabled and a presentation that closes on end, the engine
                // exits instead of pausing.
                if (!modules.endOfPlayModule.isEnabled() && modules.playerPresentation.closeOnEnd()) {
                    exit()
                    return
                }

                // A standalone player set to replay on end loops back after 300 ms.
                if (modules.playerPresentation.isStandalone() && configuration.replayOnEnd) {
                    modules.divaFragment.lifecycleScope.launch {
                        delay(300L)
                        requestReplay(false, true)
                    }
                    return
                }
            }
        }

        modules.mediaPlayerService.pause()
    }

    /**
     * Each UiServiceCallback override hands the request to the engine method of the same purpose.
     */
    override fun divaCloseRequest() {
        close()
    }

    override fun videoSwitchRequest(videoSwitchType: VideoSwitchType) {
        switchVideo(videoSwitchType)
    }

    override fun requestVideoMetadataInitRequest() {
        requestVideoMetadataInit()
    }

    override fun requestVideoMetadataUpdateRequest(videoId: String?) {
        requestVideoMetadataUpdate(videoId)
    }

    override fun videoSwitchEndOfPlayRequest(videoId: String) {
        videoSwitchEndOfPlay(videoId)
    }

    /**
     * A replay from the end-of-play screen restarts picture-in-picture, hides the screen and is
     * not counted as a loopback.
     */
    override fun endOfPlayReplayRequest() {
        requestReplay(true, false)
    }

    override fun deepLinkToAlertRequest(alert: PlayByPlayBodyAlert) {
        deepLinkToAlert(alert)
    }

    /**
     * On PLAYING, the preferred audio track is applied and read back. If the player reports a
     * different non-empty track, that track is recorded as the user's selection. The CC track is
     * applied as well. The SSAI paused flag follows the state. A STOPPED or PAUSED player that has
     * reached its end goes through videoEnd.
     */
    fun onMediaPlayerStateChanged(state: State) {
        if (state == State.PLAYING) {
            modules.mediaPlayerService.audioTrack = modules.multitrackAudioService.preferredTrackName
            val audioTrack: CharSequence? = modules.mediaPlayerService.audioTrack
            if (audioTrack != null && audioTrack.isNotEmpty() && modules.mediaPlayerService.audioTrack != modules.multitrackAudioService.preferredTrackName) {
                modules.multitrackAudioService.setUserSelection(modules.mediaPlayerService.audioTrack.toString())
            }
            modules.mediaPlayerService.setCcTrack(modules.ccTrackSelectionService.ccTrackSelected)
        }

        // Foreground analytics are sent on PLAYING only when there is no resume state.
        if (modules.mediaPlayerService.stateToResume == null && state == State.PLAYING) {
            modules.mediaAnalyticsService.foreground(modules.advertisementModule.isAdPhase())
        }

        modules.ssaiService.setMediaPlayerStatePaused(state != State.PLAYING)

        if ((state == State.STOPPED || state == State.PAUSED) && modules.mediaPlayerService.hasEnded()) {
            videoEnd()
        }
    }

    fun onMediaPlayerStateDuringPip(state: State) {
        // Player states during picture-in-picture go to the picture-in-picture service, together
        // with the DVR-to-VOD flag and the modal mode.
        modules.nativePipService.receiveMediaPlayerStateDuringPipMode(state, modules.videoMetadataService.videoMetadata?.isFromDvrToVod() ?: false, modules.modalVideoService.modalVideoMode)
    }

    /**
     * A null id refreshes the configured video, and any other id refreshes that one. Both wait for
     * the foreground. In modal mode, the modal engine then refreshes its own configured video.
     */
    private fun requestVideoMetadataUpdate(videoId: String? = null) {
        AppLogger.logDebug("requestVideoMetadataUpdate, videoId = $videoId")

        if (videoId == null) {
            modules.activityService.executeOrWaitForeground {
                modules.videoMetadataService.refresh(configuration.videoId, isChromecastMode, modules.uiService.hdrEnabled)

                if (modules.modalVideoService.modalVideoMode) (modules.modalVideoService.modalEngine.get() as DivaEngine?)?.requestVideoMetadataUpdate()
            }
        } else {
            modules.activityService.executeOrWaitForeground {
                modules.videoMetadataService.refresh(videoId, isChromecastMode, modules.uiService.hdrEnabled)

                if (modules.modalVideoService.modalVideoMode) (modules.modalVideoService.modalEngine.get() as DivaEngine?)?.requestVideoMetadataUpdate()
            }
        }
    }

    /**
     * Restarts playback of the current video, at the chapters' trim-in or at 0. Tracking and
     * chapters are reset as if the video were opened for the first time. Replay analytics and a
     * new session ID are skipped for Chromecast and highlights. The seek, reset and play run on
     * the main dispatcher. From the end-of-play screen, a 200 ms delay comes between the seek and
     * the reset.
     */
    private fun requestReplay(fromEndOfPlay: Boolean, loopback: Boolean) {
        if (fromEndOfPlay) {
            modules.nativePipService.start(modules.videoMetadataService.videoMetadata?.isFromDvrToVod() ?: false)
            modules.endOfPlayModule.stop()
        }

        if (loopback) {
            modules.analyticsDispatcher.trackVideoLoopback()
        }

        modules.mediaPlayerService.restart(true)

        modules.videoTrackingService.reset(true)
        modules.analyticsDispatcher.trackVideoStart(modules.videoTrackingService.collectData())

        if (modules.chaptersService.isFeatureEnabled) {
            modules.chaptersService.receiveVideoMetadata(null, modules.videoMetadataService.newVideoMetadataExtended)
        }

        val startAt: Long = if (modules.chaptersService.hasChapters) modules.chaptersService.trimIn else 0L

        if (!isChromecastMode && !modules.highlightsService.isHighlightMode()) {
            modules.mediaAnalyticsService.replayTrack(modules.videoMetadataService.videoMetadata)
            modules.divaFragment.api.playerApi.createNewPlaybackSessionID()
        }

        modules.divaFragment.lifecycleScope.launch(Dispatchers.Main) {
            modules.mediaPlayerService.seekTo(startAt)

            if (fromEndOfPlay) {
                delay(200L)
            }

            modules.mediaPlayerService.reset()
            modules.mediaPlayerService.play()
            // The current max reached time is set again with the second flag true.
            modules.mediaPlayerService.setMaxTimeReach(modules.mediaPlayerService.maxTimeReach, true)
        }
    }

    /**
     * Sets the trim window. trimOut is used only for ON_DEMAND playback, and other modes get
     * Long.MAX_VALUE. A trimOut of -1 or less, or a missing one, becomes Long.MAX_VALUE, as does
     * 0. For example, 120000.7 becomes 120000, while 0 and -1 both mean no end trim.
     */
    private fun updateTrim(player: MediaPlayerService, videoMetadata: VideoMetadataExtended) {
        val triminWithOffset = videoMetadata.triminWithOffset
        val trimOut: Long = if (videoMetadata.videoMetadata != null && videoMetadata.videoMetadata!!.trimOut > BigDecimal.valueOf(-1)) {
            videoMetadata.videoMetadata?.trimOut?.toLong()?.toFloat()?.roundToLong() ?: 0L
        } else {
            Long.MAX_VALUE
        }
        val trimOutOrMax: Long = if (trimOut == 0L) Long.MAX_VALUE else trimOut

        player.setTrim(triminWithOffset, if (videoMetadata.videoMetadata?.playbackMode == StreamingType.ON_DEMAND) trimOutOrMax else Long.MAX_VALUE)
    }

    companion object {
        var playerVisible = false

        var videoSwitching: Boolean = false
            private set

        var backgroundPlaying = false

        /**
         * Writes PlayerFlags.enabled, which is reached without an instance, so the switch is
         * shared by every engine.
         */
        fun setPlayerFlag(enabled: Boolean) {
            PlayerFlags.enabled = enabled
        }
    }
}
