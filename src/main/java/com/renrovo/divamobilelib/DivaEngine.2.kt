/*
 * Connects the engine's shared `modules` to playback, entitlement, API-state and plugin events
 * through small callback and collector objects, so that each event becomes a call on a service.
 * Collectors on the API state flow and on entitlement errors either recompute supported features
 * or toggle whether the player may play. Listeners for metadata and player-mode changes launch
 * `refreshFeatures` in the fragment's lifecycle scope. For an active menu panel on a tablet, the
 * menu entry is selected only when the overlay animation ends, through a one-shot subscription
 * that removes itself.
 */
package com.renrovo.divamobilelib

import androidx.lifecycle.lifecycleScope
import app.defaults.StreamingType
import app.defaults.hasStereo
import com.renrovo.divacorelib.api.common.ApiState
import com.renrovo.divacorelib.api.video.VideoListener
import com.renrovo.divacorelib.entitlement.EntitlementError
import com.renrovo.divacorelib.entitlement.EntitlementResponse
import com.renrovo.divacorelib.models.VideoMetadataClean
import com.renrovo.divacorelib.models.VideoMetadataExtended
import com.renrovo.divamobilelib.plugin.MenuPanelPlugin
import com.renrovo.divamobilelib.plugin.PluginListener
import com.renrovo.divamobilelib.plugin.StatefulPlugin
import com.renrovo.divamobilelib.services.ECommerceClickedItem
import com.renrovo.divamobilelib.services.interfaces.IDivaFragment
import com.renrovo.divamobilelib.ui.PlayerMode
import com.renrovo.divamobilelib.utils.BackgroundExecutor
import com.renrovo.divamobilelib.utils.DeviceUtils
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Every nested helper reaches the services only through `modules`, so they all act on the same
 * service instances.
 */
internal class DivaEngine(
    val modules: Modules
) {

    private suspend fun updateRemainingDuration(
        fragment: IDivaFragment,
        position: Long
    ) {
        // Only non-on-demand streams get an offset, measured from the end: duration 3600000 and
        // position 3000000 give 600000. On-demand streams pass null instead.
        fragment.entitlementManager?.setSeekOffset(if (modules.mediaPlayerService.streamingType != StreamingType.ON_DEMAND) modules.mediaPlayerService.duration - position else null)
    }

    // Never returns: the state flow keeps being collected until the scope is cancelled.
    private suspend fun collectSupportFeatures(fragment: IDivaFragment) {
        fragment.api.stateManager.stateChanges.collect(SupportFeaturesCollector(this))
    }

    /**
     * Unlike `collectSupportFeatures`, this ignores the state pair and recomputes all features on
     * each change.
     */
    private suspend fun collectApiStateChanges(fragment: IDivaFragment) {
        fragment.api.stateManager.stateChanges.collect(ApiStateChangeCollector(this))
    }

    /**
     * No-op callback for places that need a `() -> Unit` but have nothing to do.
     */
    private object EmptyAction : () -> Unit {
        override fun invoke() {
        }
    }

    private class VideoEndedAction(private val engine: DivaEngine) : () -> Unit {
        override fun invoke() {
            engine.modules.videoEndService.setVideoEnded()
        }
    }

    private class EntitlementTimeListener(
        private val fragment: IDivaFragment,
        private val engine: DivaEngine
    ) : (Long) -> Unit {
        /**
         * Passes the player's current time (before the seek) together with the seek target.
         * Nothing happens when the fragment has no entitlement manager.
         */
        override fun invoke(position: Long) {
            fragment.entitlementManager?.onPlaybackSeek(engine.modules.mediaPlayerService.currentTime, position)
        }
    }

    /**
     * Maps a clicked item to its `extId`, for use as a selector such as in string joining.
     */
    private object ExtIdSelector : (ECommerceClickedItem) -> CharSequence {
        override fun invoke(v: ECommerceClickedItem): CharSequence {
            return v.extId
        }
    }

    private object VideoReleaser : (VideoListener) -> Unit {
        override fun invoke(video: VideoListener) {
            video.release()
        }
    }

    // Allows playback when there is no entitlement error and clears a previous error.
    private class EntitlementErrorCollector(
        private val engine: DivaEngine
    ) : FlowCollector<EntitlementError?> {
        /**
         * `canPlay` is updated on every emission, before any branching, so it always matches the
         * latest error value.
         */
        override suspend fun emit(value: EntitlementError?) {
            engine.modules.mediaPlayerService.canPlay = value == null
            if (value == null) {
                // Playback restarts only when an error was being shown. A null following another
                // null leaves the player untouched.
                if (engine.modules.errorService.error != null) {
                    engine.modules.errorService.error = null
                    // Both error holders are cleared before `play()`, so the player does not
                    // restart while still carrying the old error.
                    engine.modules.mediaPlayerService.error = null
                    engine.modules.mediaPlayerService.play()
                    engine.modules.mediaPlayerService.videoHasStarted()
                }
                return
            }
            engine.showEntitlementError(value)
        }
    }

    private class SupportFeaturesCollector(
        private val engine: DivaEngine
    ) : FlowCollector<Pair<ApiState, ApiState>> {
        override suspend fun emit(value: Pair<ApiState, ApiState>) {
            val videoMetadata = engine.modules.videoMetadataService.videoMetadata
            // Null metadata counts as no stereo support.
            engine.updateSupportedFeatures(videoMetadata != null && videoMetadata.hasStereo(), value)
        }
    }

    private class ApiStateChangeCollector(
        private val engine: DivaEngine
    ) : FlowCollector<Pair<ApiState, ApiState>> {
        override suspend fun emit(value: Pair<ApiState, ApiState>) {
            engine.refreshFeatures()
        }
    }

    private class VideoMetadataChangeListener(
        private val fragment: IDivaFragment,
        private val engine: DivaEngine
    ) : (Pair<VideoMetadataClean, VideoMetadataClean>) -> Unit {
        override fun invoke(videoMetaData: Pair<VideoMetadataClean, VideoMetadataClean>) {
            // `refreshFeatures` suspends, so it is launched in the fragment's lifecycle scope. If
            // the fragment is null, the change is dropped.
            fragment.fragment?.lifecycleScope?.launch {
                engine.refreshFeatures()
            }
        }
    }

    private class PlayerModeListener(
        private val fragment: IDivaFragment,
        private val engine: DivaEngine
    ) : (PlayerMode) -> Unit {
        override fun invoke(it: PlayerMode) {
            // Same as the metadata listener: the mode value is unused and nothing runs without a
            // fragment.
            fragment.fragment?.lifecycleScope?.launch {
                engine.refreshFeatures()
            }
        }
    }

    /**
     * Declared `inner` so it can use `modules` and pass itself as the subscription key.
     */
    private inner class PluginChangeListener : PluginListener {
        override fun collectionChanged() {}

        override fun orientationChanged() {}

        override fun pluginChanged(plugin: StatefulPlugin) {
            // Only an active menu panel is handled; every other plugin change is ignored.
            if (plugin is MenuPanelPlugin && plugin.isActive()) {
                // Any device that `DeviceUtils.isPhone` rejects is treated as a tablet.
                val isTablet = !DeviceUtils.isPhone(modules.activityService.activity)
                if (isTablet && !modules.uiService.tabletOverlayActive) {
                    // Tracking and setting the overlay flag run later on the background handler,
                    // not synchronously within this call.
                    BackgroundExecutor.instance.handler.post {
                        modules.analyticsService.trackMenuOpen()
                        modules.uiService.tabletOverlayActive = true
                    }
                }
                if (!isTablet) {
                    // On phones there is no overlay to wait for, so the orientation changes and
                    // the entry is selected immediately.
                    modules.activityService.changeOrientation()
                    modules.menuService.selectFromID(plugin.id)
                } else {
                    // Select the menu entry once the tablet overlay has finished animating.
                    modules.uiService.tabletOverlayAnimationEnd.subscribe(
                        this,
                        TabletOverlayOpenedAction(this@DivaEngine, this, plugin)
                    )
                }
            }
        }
    }

    private class TabletOverlayOpenedAction(
        private val engine: DivaEngine,
        private val listener: PluginListener,
        private val plugin: StatefulPlugin
    ) : (Unit) -> Unit {
        /**
         * Unsubscribing first makes this a one-shot action, so later animation ends do not select
         * the entry again.
         */
        override fun invoke(it: Unit) {
            engine.modules.uiService.tabletOverlayAnimationEnd.unsubscribe(listener)
            engine.modules.menuService.selectFromID(plugin.id)
        }
    }

    private class EntitlementResponseHandler(
        private val engine: DivaEngine,
        private val newMetadata: VideoMetadataExtended,
        private val oldMetadata: VideoMetadataExtended
    ) : (EntitlementResponse) -> Unit {
        override fun invoke(entitlementResponse: EntitlementResponse) {
            // On failure, the error is shown, the back alert is offered, and no video is loaded.
            val failure = entitlementResponse as? EntitlementResponse.Failure
            if (failure != null) {
                engine.showEntitlementError(failure.error)
                engine.modules.alertsService.backAlertShowIfNeeded()
                return
            }
            val success = entitlementResponse as? EntitlementResponse.Success
            if (success != null) {
                // The source is a copy of the preferred video source with the response's url as
                // its first parameter, and the response token is passed along. A response that is
                // neither failure nor success does nothing.
                engine.loadVideo(
                    engine.modules.videoMetadataService.newVideoMetadataExtended.preferredVideoSource.copy(success.data.url),
                    newMetadata,
                    oldMetadata,
                    success.data.token
                )
            }
        }
    }
}
