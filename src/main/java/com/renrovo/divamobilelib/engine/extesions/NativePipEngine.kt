/*
 * Wires native picture-in-picture into the engine for one fragment. One subscription reacts to PiP
 * state transitions by hiding the UI, pausing playback, stopping or restarting alerts and tracking
 * analytics. Another turns PiP window actions into SeekController calls. A combined stream of
 * player, error, metadata, drawing, size, modal-video and ad-phase signals becomes a boolean that
 * decides when modules.playerState is started or stopped. A coroutine tied to the fragment's
 * lifecycle also starts or stops it when the fragment controller's state changes.
 */
package com.renrovo.divamobilelib.engine.extesions

import com.renrovo.divacorelib.models.State
import com.renrovo.divacorelib.models.StereoMode
import com.renrovo.divacorelib.models.VideoMetadataClean
import com.renrovo.divamobilelib.DivaEngine
import com.renrovo.divamobilelib.events.EventStream
import com.renrovo.divamobilelib.events.combineLatestList
import com.renrovo.divamobilelib.services.ChromecastConnectionState
import com.renrovo.divamobilelib.services.ErrorService
import com.renrovo.divamobilelib.services.NativePipService
import com.renrovo.divamobilelib.services.interfaces.IDivaFragment
import com.renrovo.divamobilelib.ui.ModalVideoView
import com.renrovo.divamobilelib.ui.PlayerMode
import com.renrovo.divamobilelib.utils.BackgroundExecutor
import com.renrovo.divamobilelib.utils.ChangeEvents
import com.renrovo.divamobilelib.utils.SeekController
import app.defaults.isLiveWithoutDvr
import app.logging4.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.view.View
import androidx.lifecycle.coroutineScope

/**
 * Each call builds its own SeekController, streams and subscriptions, so a second call on the same
 * engine registers a second set of handlers.
 */
internal fun DivaEngine.nativePictureInPicture(fragment: IDivaFragment) {
    val seekController = SeekController(modules)
    val pipStateChange = EventStream<Boolean>()

    // Background mode is set only when playerState.canBeStopped(), and the work is posted to the
    // main handler rather than run on the subscriber's thread.
    addDisposable(modules.activityService.onStop.subscribe {
        AppLogger.logDebug("onStop")
        if (modules.playerState.canBeStopped())
            BackgroundExecutor.instance.mainHandler.post {
                modules.videoMetadataProvider.backgroundMode(true)
                DivaEngine.backgroundPlaying = false
            }
    })

    // The event is a (previous, new) pair. Ad skip mode is recomputed on every transition, with
    // PiP counted as active if either playerState or the activity reports it.
    addDisposable(modules.playerState.stateChange.subscribe { pipState: Pair<NativePipService.Companion.NativePipState, NativePipService.Companion.NativePipState> ->
            AppLogger.logDebug("isPipMode change: $pipState")
            val (previous, newState) = pipState
            modules.advertisement.updateSkipMode(
                modules.chromecast.connectionState != ChromecastConnectionState.DISCONNECTED,
                modules.modalVideoService.modalVideoMode,
                modules.uiService.getVrMode(),
                modules.playerState.isInPipMode() || modules.activityService.activity?.isInPictureInPictureMode == true,
                modules.squeezeBackProvider.squeezeBackModule.isSqueezeBackActive
            )
            when (newState) {
                // READY undoes the PiP UI only when leaving PIP_OPEN, which restarts the alerts
                // stopped on open. A READY from any other state only updates skip mode.
                NativePipService.Companion.NativePipState.PIP_READY -> {
                    if (previous == NativePipService.Companion.NativePipState.PIP_OPEN) {
                        modules.pictureInPictureEvents.onPictureInPictureModeChanged.setValue(false)
                        modules.alerts.start()
                        modules.analyticsDispatcher.trackPipClose()
                    }
                }
                NativePipService.Companion.NativePipState.PIP_CLOSE -> {

                    modules.analyticsDispatcher.trackPipClose()
                    // Playback is paused only if it is playing outside modal video mode. This
                    // branch passes true to pause, unlike the DESTROYED and UNAVAILABLE branches.
                    if(modules.player.state == State.PLAYING && !modules.modalVideoService.modalVideoMode) {
                        modules.player.pause(true)
                    }
                    modules.pictureInPictureEvents.onPictureInPictureModeChanged.setValue(false)
                }
                // The close is tracked only if the window was open, but backgroundPlaying is
                // cleared for every previous state.
                NativePipService.Companion.NativePipState.PIP_DESTROYED -> {
                    if(modules.player.state == State.PLAYING && !modules.modalVideoService.modalVideoMode) {
                        modules.player.pause()
                    }
                    if(previous == NativePipService.Companion.NativePipState.PIP_OPEN)
                        modules.analyticsDispatcher.trackPipClose()
                    DivaEngine.backgroundPlaying = false
                }
                // UNAVAILABLE is ignored unless it arrives straight from PIP_OPEN. In that case it
                // pauses, clears background playing and enters background mode like a close.
                NativePipService.Companion.NativePipState.PIP_UNAVAILABLE -> {
                    if (previous == NativePipService.Companion.NativePipState.PIP_OPEN) {
                        if(modules.player.state == State.PLAYING && !modules.modalVideoService.modalVideoMode) {
                            modules.player.pause()
                        }
                        DivaEngine.backgroundPlaying = false
                        modules.videoMetadataProvider.backgroundMode(true)
                        modules.analyticsDispatcher.trackPipClose()
                    }
                }
                // Opening hides the timeline details, controls, overlays, settings and menu,
                // closes the timeline, clears the ads and stops alerts.
                NativePipService.Companion.NativePipState.PIP_OPEN -> {
                    modules.pictureInPictureEvents.onPictureInPictureModeChanged.setValue(true)
                    modules.uiService.setEnhancedTimelineDetailsVisibility(false)
                    modules.uiService.controlsVisibilityStatus = false
                    modules.uiService.contextualOverlayVisibility = false
                    modules.uiService.setSettingsVisible(false)
                    modules.uiService.menuVisible = false
                    modules.uiService.tabletOverlayActive = false
                    modules.alerts.currentPbpInvalidate()
                    modules.alerts.stop()
                    modules.analyticsDispatcher.trackPipOpen()
                    val multistreamView = modules.activityService.playerWrapper?.binding?.multistreamControl
                    multistreamView?.toggleMultistream()
                    if(modules.uiService.getPlayerSize() == PlayerMode.MODALVIDEO) {
                        (fragment.fragment?.view as? ModalVideoView)?.resetControls()
                    }
                    modules.activityService.playerWrapper?.binding?.timelineLayout?.closeTimeline()
                    modules.activityService.playerWrapper?.binding?.daiAdv?.clearAds()
                    modules.activityService.playerWrapper?.binding?.controls?.markHidden()
                    // Hands the player's current state to the PiP window once all the overlays are
                    // hidden.
                    onMediaPlayerStateDuringPip(modules.player.state)
                }
            }
            // Runs after every transition: outside PiP with an ad active, the ad view is made
            // visible again.
            if (!modules.playerState.isInPipMode() && modules.ads.adActive) {
                modules.activityService.playerWrapper?.binding?.daiAdv?.visibility = View.VISIBLE
            }
        })

    // PLAY and PAUSE report the expected state straight away instead of reading
    // modules.player.state. Seek actions report nothing, and any other action is ignored.
    addDisposable(modules.playerState.actionChange.subscribe {
        when (it) {
            NativePipService.Companion.NativePipAction.PLAY -> {
                seekController.playOrGoLive()
                onMediaPlayerStateDuringPip(State.PLAYING)
            }
            NativePipService.Companion.NativePipAction.PAUSE -> {
                seekController.pause()
                onMediaPlayerStateDuringPip(State.PAUSED)
            }
            NativePipService.Companion.NativePipAction.SEEK_NEXT -> {
                seekController.seekForward()
            }
            NativePipService.Companion.NativePipAction.SEEK_PREV -> {
                seekController.seekBackward()
            }
            else -> {
            }
        }
    })

    // The list holds the latest value of each stream in argument order, and the mapping below
    // reads it by index. Index 5 comes from modalVideoModeChange and index 6 from pipStateChange,
    // which is fed by the ad phase.
    val combined = combineLatestList(
        modules.player.currentPlayer.stateChanged,
        modules.errors.onError,
        modules.videoMetadataProvider.videoMetadataChange,
        modules.player.safeToDrawChanged,
        modules.uiService.playerSizeChange,
        modules.modalVideoService.modalVideoModeChange,
        pipStateChange
    )
    addDisposable(combined)

    val pipActivationSource: EventStream<Boolean> = EventStream()
    var pipActivation: EventStream<Boolean> = pipActivationSource
    // Every emission maps to one boolean. A missing or wrongly typed entry returns false at once,
    // for example before the player has emitted its first state change. The error entry is a plain
    // cast, so null means no error.
    addDisposable(combined.subscribe { (values) -> pipActivationSource.setValue(run map@{
        val playerState = values[0] as? ChangeEvents.StateChange<*, *> ?: return@map false
        val error = values[1] as ErrorService.Error?
        val videoMetaData = values[2] as? Pair<*, VideoMetadataClean?> ?: return@map false
        val safeToDraw = values[3] as? Boolean ?: return@map false
        val playerSize = values[4] as? PlayerMode ?: return@map false
        val isMulticam = values[5] as? Boolean ?: return@map false
        val isPipMode = values[6] as? Boolean ?: return@map false
        val isAdPhase = modules.advertisement.isAdPhase()
        val isActiveCall = fragment.api.controller.isActive()
        AppLogger.logDebug("mapping:" +
                    "\nisPipMode: ${modules.playerState.isInPipMode()}" +
                    "\nplayerState: ${playerState.current}" +
                    "\nisAdPhase: $isAdPhase" +
                    "\nerror: $error" +
                    "\nvideoMetaData: $videoMetaData" +
                    "\n,safeToDraw: $safeToDraw" +
                    "\nplayerSize: $playerSize" +
                    "\nisMulticam: $isMulticam")
        // Null metadata also counts as stereo, because a null stereoMode is not StereoMode.none,
        // so hasNoStereo is false and both branches that read it give false.
        val hasNoStereo = videoMetaData.second?.stereoMode == StereoMode.none
        (if(modules.playerState.isInPipMode()) {
            // While already in PiP the window stays armed through pauses and buffering. Only a
            // stop, an error, stereo content or embedded multivideo disarm it.
            playerState.current != State.STOPPED &&
                    error == null &&
                    hasNoStereo &&
                    playerSize != PlayerMode.EMBEDDED_MULTIVIDEO
        } else if(!modules.playerState.isReady() && !modules.playerState.isDisabled()) {
            // When playerState is neither ready nor disabled, the result simply mirrors
            // isClosed().
            modules.playerState.isClosed()
        } else {
            // From normal playback every condition must hold. For example, a playing stream with
            // no ad, no error and safe to draw, outside multivideo, with both flags false and no
            // active call, gives true. A PAUSED state gives false.
            !isAdPhase &&
                    error == null &&
                    playerState.current != State.STOPPED &&
                    playerState.current != State.PAUSED &&
                    playerState.current != State.BUFFERING &&
                    hasNoStereo &&
                    safeToDraw &&
                    playerSize != PlayerMode.EMBEDDED_MULTIVIDEO &&
                    !isMulticam &&
                    !isPipMode &&
                    !isActiveCall
        })
    }) })
    // The source and its copy are both registered for disposal. The subscription below and the
    // value read in the coroutine use the copy.
    addDisposable(pipActivation)
    pipActivation = pipActivation.copy()
    addDisposable(pipActivation)

    addDisposable(pipActivation.subscribe {
            AppLogger.logDebug("combine, new value: $it")
            if (it) {
                // Null metadata counts as not live without DVR because of the == true comparison.
                modules.playerState.start(modules.videoMetadataProvider.videoMetadata?.isLiveWithoutDvr()==true)
            } else {
                modules.playerState.stop()
            }
    })

    // The ad phase is pushed into pipStateChange, which the combined stream reads at index 6.
    modules.advertisement.isAdvPhase.observe { pipStateChange.setValue(it) }
    addDisposable(pipStateChange)

    // Nothing is launched if the fragment or its lifecycle is null. The lifecycle scope cancels
    // the collection when the lifecycle is destroyed.
    fragment.fragment?.lifecycle?.coroutineScope?.launch {
        withContext(Dispatchers.Main) {
            // Each controller state pair starts playerState only when its second element is
            // inactive and the latest activation is true. A null activation value counts as false,
            // and every other case stops it, even if the combined stream had armed PiP.
            fragment.api.controller.stateFlow.collect { states ->
                if (!states.second.isActive() && pipActivation.value == true) {
                    modules.playerState.start(modules.videoMetadataProvider.videoMetadata?.isLiveWithoutDvr()==true)
                } else {
                    modules.playerState.stop()
                }
            }
        }
    }
}
