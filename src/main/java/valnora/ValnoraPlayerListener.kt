/*
 * Routes player analytics events to one DivaAdsPlugin per player id, creating plugins on
 * PlayerReady or Skipped and tearing them down through releasePlugin on Completed or Idle.
 * dispatchAction is the single entry point: it looks up the plugin in the plugins map, then
 * forwards playback, buffering, seek, error and ad-break events to PlaybackTracker, BaseTracker or
 * the plugin itself. The player, metadata and source fields hold the latest values seen from any
 * player id and are reused when Skipped rebuilds a plugin. Events for a player id with no plugin
 * are logged and otherwise ignored, so PlayerReady must arrive before tracking takes effect.
 */
package valnora

import ads.adapter.AdAdapter
import ads.adapter.BaseTracker
import ads.adapter.PlaybackTracker
import media.analytics.config.AnalyticsListener
import media.analytics.config.MediaAnalyticsConfiguration
import media.analytics.config.PlayerEvent
import android.content.Context
import android.util.Log
import androidx.media3.exoplayer.ExoPlayer
import com.renrovo.divacorelib.models.VideoMetadataClean
import com.renrovo.divacorelib.models.VideoSourceClean
import app.config.PlaybackConfig
import app.diva.ads.DivaAdsPlugin
import app.diva.ads.DivaMetadataPlugin
import app.diva.ads.PlaybackSession
import app.valnora.Logger
import org.json.JSONObject

/**
 * Keeps the configuration passed at construction until onMediaAnalyticsConfiguration replaces it.
 */
class ValnoraPlayerListener(private val context: Context, config: MediaAnalyticsConfiguration) :
    AnalyticsListener {

    /**
     * One plugin per player id; an entry exists from PlayerReady or Skipped until releasePlugin
     * removes it.
     */
    private val plugins = hashMapOf<String, DivaAdsPlugin>()
    /**
     * dispatchAction drops every event while this is null; it is set in init and on each
     * configuration callback.
     */
    private var analyticsConfig: MediaAnalyticsConfiguration? = null
    /**
     * Shared by all player ids: set on Completed before release, and cleared by releasePlugin and
     * by a Ready that does not start tracking.
     */
    private var endedReported = false
    /**
     * Last player handed over by PlayerReady; Skipped needs it to rebuild a plugin, and a
     * PlayerReady without a player leaves it null.
     */
    private var exoPlayer: ExoPlayer? = null
    /**
     * Last source and metadata from VideoLoaded, kept so Skipped can feed them to a fresh metadata
     * plugin.
     */
    private var source: VideoSourceClean? = null
    private var metadata: VideoMetadataClean? = null

    init {
        // Any non-empty gateway URL raises Logger's shared minimum level to VERBOSE.
        if (config.gatewayUrl.isNotEmpty()) {
            Logger.minLevel = Logger.LogLevel.VERBOSE
        }
        analyticsConfig = config
    }

    override fun onMediaAnalyticsConfiguration(mediaAnalyticsConfiguration: MediaAnalyticsConfiguration) {
        this.analyticsConfig = mediaAnalyticsConfiguration
    }


    /**
     * Detaches the plugin's analytics and adapter from PlaybackTracker before releasing them, then
     * resets the plugin and gives it a fresh PlaybackConfig. The map entry is removed last, so the
     * next PlayerReady or Skipped for this id builds a new plugin.
     */
    fun releasePlugin(playerId: String, plugin: DivaAdsPlugin) {
        val analytics = plugin.createAnalytics()
        if (analytics != null) PlaybackTracker.detach(analytics)
        plugin.adapter?.let { PlaybackTracker.detach(it) }
        plugin.createAnalytics()?.release()
        plugin.adapter?.release()
        plugin.setActive(true)
        plugin.setAttached(true)
        plugin.setActive(false)
        Logger.LogWriter.warning("Adapter is null in setAdapter")
        plugin.setAdapter(null)
        plugin.reset()
        plugin.config = PlaybackConfig()     // Reset state
        // Clearing here lets Ready and Completed act again in the next session.
        endedReported = false
        plugins.remove(playerId)
    }


    fun getPlugin(playerId: String): DivaAdsPlugin? {
        return plugins[playerId]
    }


    override fun dispatchAction(ev: PlayerEvent) {
        val action = ev.action
        val playerId = ev.playerId
        // Without a configuration nothing is tracked, plugin creation included.
        val valnoraConfig = analyticsConfig ?: return

        when (action) {
            is PlayerEvent.Action.Timestamp2 -> {
                Log.d(
                    "ValnoRa Media Analytics",
                    "Event VideoDurationChanged, playerId: $playerId, duration: ${action.timestampMillis}"
                )
                val plugin = getPlugin(playerId) ?: return
                // Duration changes that arrive before the plugin has started are ignored entirely.
                if (!plugin.started) {
                    return
                }

                val analytics = plugin.createAnalytics()
                if (analytics is PlaybackSession) {
                    // The action value is multiplied by 1000 for the session, e.g. 5000 becomes
                    // 5000000; the metadata plugin below gets the same product as a Double.
                    val newDuration = action.timestampMillis * 1000

                    val currentDuration = analytics.durationMillis

                    // Only update when a duration is already set or the new one is non-zero
                    if (currentDuration != null || newDuration != 0L) {
                        // With no duration yet, a 0 value leaves the session untouched; once a
                        // duration exists, a 0 is written.
                        analytics.durationMillis = newDuration
                    }
                }

                (plugin.config as? DivaMetadataPlugin)?.durationMillis =
                    action.timestampMillis.toDouble() * 1000
            }

            is PlayerEvent.Action.Completed -> {
                Log.d("ValnoRa Media Analytics", "Event VideoEnded, playerId: $playerId")
                // A second Completed while the flag is set does nothing; the lookup comes after,
                // so a missing plugin leaves the flag unchanged.
                if (endedReported) {
                    return
                }
                val plugin = getPlugin(playerId) ?: return
                // Set before release; releasePlugin clears it again at its end.
                endedReported = true
                releasePlugin(playerId, plugin)
            }

            is PlayerEvent.Action.Idle -> {
                Log.d("ValnoRa Media Analytics", "Event VideoClosed, playerId: $playerId")
                // Idle releases without the ended-flag check that Completed uses.
                val plugin = getPlugin(playerId) ?: return
                releasePlugin(playerId, plugin)
            }

            is PlayerEvent.Action.Paused -> {
                Log.d("ValnoRa Media Analytics", "Event BufferingEnded, playerId: $playerId")
                // Paused is reported as the end of buffering; with no plugin nothing is called.
                plugins.get(playerId)?.createAnalytics()?.let {
                    PlaybackTracker.bufferingEnded(it)
                }
            }

            is PlayerEvent.Action.Playing -> {
                Log.d("ValnoRa Media Analytics", "Event BufferingStarted, playerId: $playerId")
                // Playing is reported as the start of buffering.
                plugins.get(playerId)?.createAnalytics()?.let {
                    PlaybackTracker.bufferingStarted(it)
                }
            }

            is PlayerEvent.Action.TimeUpdate -> {
                Log.d("ValnoRa Media Analytics", "Event PlaybackBitrateChanged, playerId: $playerId")
                val plugin = getPlugin(playerId) ?: return
                val analyticsPlayer = plugin.createAnalytics()
                val adPlayer = analyticsPlayer as? PlaybackSession
                // The playhead goes to the session when it is a PlaybackSession and to the
                // metadata plugin when the config is a DivaMetadataPlugin; either step can be
                // skipped on its own.
                adPlayer?.playheadMillis = action.timeMillis

                val metadataPlugin = plugin.config as? DivaMetadataPlugin
                metadataPlugin ?: return
                metadataPlugin.playheadMillis = action.timeMillis
            }

            is PlayerEvent.Action.Ended -> {
                Log.d("ValnoRa Media Analytics", "Event PlaybackPaused, playerId: $playerId")
                plugins.get(playerId)?.createAnalytics()?.let {
                    // Ended is forwarded as a pause and does not release the plugin.
                    PlaybackTracker.paused(it)
                }
            }

            is PlayerEvent.Action.Ready -> {
                Log.d("ValnoRa Media Analytics", "Event PlaybackStarted, playerId: $playerId")
                val plugin = getPlugin(playerId) ?: return

                // Tracking starts only for an unstarted plugin with no pending end; otherwise this
                // Ready only clears the ended flag, so a later Ready can start it.
                if (!plugin.started && !endedReported) {
                    val analytics = plugin.createAnalytics() ?: return
                    PlaybackTracker.start(analytics)
                } else {
                    endedReported = false
                }
            }

            is PlayerEvent.Action.Loading -> {
                Log.d("ValnoRa Media Analytics", "Event PrerollEnded, playerId: $playerId")
                val plugin = getPlugin(playerId) ?: return
                // Loading closes a client-side preroll break; Stopped below closes a midroll one.
                plugin.onAdBreakEnd(AdAdapter.AdBreakPosition.PRE, "csai")
            }

            is PlayerEvent.Action.Stopped -> {
                Log.d("ValnoRa Media Analytics", "Event MidrollEnded, playerId: $playerId")
                val plugin = getPlugin(playerId) ?: return
                plugin.onAdBreakEnd(AdAdapter.AdBreakPosition.MID, "csai")
            }

            is PlayerEvent.Action.PlayerReady -> {
                Log.d("ValnoRa Media Analytics", "Event VideoOpen, playerId: $playerId")
                // Stored before the null check, so a PlayerReady without a player clears the field
                // that Skipped depends on.
                exoPlayer = action.player
                if (exoPlayer == null) {
                    Log.e(
                        "ValnoRa Media Analytics",
                        "To track ValnoRa events must send player instance"
                    )
                    return
                }
                // A repeated PlayerReady for the same id keeps the existing plugin; only a missing
                // one is built, bound to the config and tagged with the video id.
                if (getPlugin(playerId) == null) {
                    val metadataPlugin = DivaMetadataPlugin()
                    metadataPlugin.bind(valnoraConfig)
                    metadataPlugin.contentId = action.videoId
                    val plugin = DivaAdsPlugin(exoPlayer!!, metadataPlugin, context, valnoraConfig)
                    plugins[playerId] = plugin
                    plugin.fireInit(null)
                }
            }

            is PlayerEvent.Action.Skipped -> {
                Log.d("ValnoRa Media Analytics", "Event VideoReplay, playerId: $playerId")

                // Replay rebuilds only after a release: an existing plugin or no stored player
                // stops here.
                if (plugins.containsKey(playerId) || exoPlayer == null) {
                    return
                }
                val metadataPlugin = DivaMetadataPlugin()
                metadataPlugin.bind(valnoraConfig)

                // Metadata from the last VideoLoaded is reused; source must be non-null whenever
                // metadata is, or this throws.
                metadata?.let { metadataPlugin.onMetadata(it, source!!) }

                val plugin = DivaAdsPlugin(exoPlayer!!, metadataPlugin, context, valnoraConfig)
                plugins[playerId] = plugin
                plugin.fireInit(null)
                val analytics = plugin.createAnalytics() ?: return
                // Unlike PlayerReady, a replayed plugin starts tracking immediately.
                PlaybackTracker.start(analytics)
            }

            is PlayerEvent.Action.Duration -> {
                Log.d("ValnoRa Media Analytics", "Event SeekEnded, playerId: $playerId")
                plugins.get(playerId)?.createAnalytics()?.let {
                    // Duration maps to seek end and Position below to seek start, both through
                    // BaseTracker.
                    BaseTracker.seekEnded(it)
                }
            }

            is PlayerEvent.Action.Pending -> {
                Log.d("ValnoRa Media Analytics", "Event VideoReady, playerId: $playerId")
            }

            is PlayerEvent.Action.Position -> {
                Log.d("ValnoRa Media Analytics", "Event SeekStarted, playerId: $playerId")
                plugins.get(playerId)?.createAnalytics()?.let {
                    BaseTracker.seekStarted(it)
                }
            }

            is PlayerEvent.Action.ErrorEvent -> {
                Log.d("ValnoRa Media Analytics", "Event VideoError, playerId: $playerId")
                // The four error fields are packed into one JSON string, which reportError
                // receives as its message together with the code and type.
                val stringBuilder = JSONObject()
                stringBuilder.put("ErrorCode", action.error.errorCode)
                stringBuilder.put("IsFatal", action.error.fatal)
                stringBuilder.put("ErrorType", action.error.errorType)
                stringBuilder.put("ErrorDescription", action.error.errorDescription)
                val plugin = getPlugin(playerId)

                plugin?.createAnalytics()?.let {
                    PlaybackTracker.reportError(
                        it,
                        action.error.errorCode,
                        "${action.error.errorType}",
                        stringBuilder.toString(),
                        8
                    )
                }
            }


            is PlayerEvent.Action.VideoLoaded -> {
                Log.d("ValnoRa Media Analytics", "Event VideoLoaded, playerId: $playerId")
                // Stored before the plugin lookup so a later Skipped can use them even if no
                // plugin exists yet.
                metadata = action.videoMetaData
                source = action.selectedSource

                val plugin = getPlugin(playerId) ?: return
                val metadataPlugin = plugin.config as? DivaMetadataPlugin
                // Throws if the action carried a null metadata or source.
                metadataPlugin?.onMetadata(metadata!!, source!!)


                if (!plugin.started) {
                    val analytics = plugin.createAnalytics()
                    if (analytics is PlaybackSession) {
                        val adPlayer = analytics
                    }
                }
            }

            is PlayerEvent.Action.SsaiBreakStart -> {
                Log.d("ValnoRa Media Analytics", "Event SsaiStarted, playerId: $playerId")
                // Server-side breaks are reported as midroll with the action's ads loader, and
                // closed below with the same position.
                plugins[playerId]?.onAdBreakStart(
                    action.adsLoader,
                    AdAdapter.AdBreakPosition.MID,
                    "ssai"
                )
            }

            is PlayerEvent.Action.SsaiBreakEnd -> {
                Log.d("ValnoRa Media Analytics", "Event SsaiEnded, playerId: $playerId")
                plugins[playerId]?.onAdBreakEnd(AdAdapter.AdBreakPosition.MID, "ssai")
            }

            is PlayerEvent.Action.AdsLoaderAttached -> {
                Log.d("ValnoRa Media Analytics", "Event MidrollStarted, playerId: $playerId")
                val plugin = getPlugin(playerId) ?: return
                // AdsLoaderAttached opens a client-side midroll break and AdsLoaderDetached a
                // preroll one.
                plugin.onAdBreakStart(action.adsLoader, AdAdapter.AdBreakPosition.MID, "csai")
            }

            is PlayerEvent.Action.AdsLoaderDetached -> {
                Log.d("ValnoRa Media Analytics", "Event PrerollStarted, playerId: $playerId")
                val plugin = getPlugin(playerId) ?: return
                plugin.onAdBreakStart(action.adsLoader, AdAdapter.AdBreakPosition.PRE, "csai")
            }


            else -> {}
        }
    }
}
