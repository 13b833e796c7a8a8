/*
 * Manages the recommended-videos end-of-play module, which needs both a configuration and a video
 * list supplied by the caller. configure stores the countdown and the list, hands the
 * configuration to the base class, updates state and starts the shared autoplay timer when the
 * module qualifies.
 */
package com.renrovo.divacorelib.domain.endofplay

import app.analytics4.PlayerAnalytics
import kotlinx.coroutines.CoroutineScope
import com.renrovo.divacorelib.domain.modules.EndOfPlayConfiguration as EndOfPlayConfig
import com.renrovo.divacorelib.domain.modules.ModuleBase
import com.renrovo.divacorelib.models.VideoListClean

/**
 * RecommendedVideosModule is responsible for managing the state of the module that shows users recommended videos.
 * It activates when the configuration has no related items and no up-next item,
 * and a recommended video list is available.
 */

class RecommendedVideosModule(
    override val scope: CoroutineScope,
    val analyticsDispatcher: PlayerAnalytics
) : ModuleBase<EndOfPlayConfig>(MODULE_NAME, scope) {
    companion object {
        const val MODULE_NAME = "RecommendedVideosModule"
    }

    private var autoplayTimer: EndOfPlayTimeoutModule? = null

    var countdownSeconds: Int = 0
    var videoList: List<VideoListClean>? = null

    fun configure(endOfPlayConfiguration: EndOfPlayConfig, videoList: List<VideoListClean>) {
        countdownSeconds = endOfPlayConfiguration.readEndOfPlayClean().countdownToAutoplay.toInt()
        // Stored before the configuration is handed on, so the shouldActivate check below sees the
        // new list.
        this.videoList = videoList
        this.receiveConfiguration(endOfPlayConfiguration)
        updateState()
        configuration?.let { config ->
            if (shouldActivate()) {
                // Shares the same timer instance as the related and chain-play modules, and this
                // callback replaces theirs.
                autoplayTimer = EndOfPlayTimeoutModule.getOrCreate(config.readTimeToDisableAutoplay()) {
                    countdownSeconds = 0
                    analyticsDispatcher.trackRelatedAutoplayDisabled()
                }
            }
        }
    }

    fun restartAutoplayTimer() {
        autoplayTimer?.restart()
    }

    override fun shouldActivate(): Boolean {
       // Example: with no related items and a blank up-next id, an empty list still gives false,
       // and a null list gives false too, because null == false is false. Since related items must
       // be absent, this is never true together with RelatedFeature.shouldActivate for the same
       // configuration.
       return configuration?.readRelatedClean()?.items.isNullOrEmpty() &&
               configuration?.readUpNextClean()?.itemId.isNullOrBlank() &&
                videoList?.isNullOrEmpty() == false
    }
}
