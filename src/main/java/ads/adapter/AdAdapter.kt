/*
 * Turns ad playback events into callbacks on the registered listeners that implement
 * AdEventListener; any other listener is skipped. Break start and stop are paired through the
 * adBreakStarted flag of the AdStateImpl that createAdState returns, so a stop is only dispatched
 * after a start, and a second start is only dispatched after a stop. Each fire method logs its
 * input before dispatch. The ad detail getters return null or UNKNOWN unless a subclass overrides
 * them.
 */
package ads.adapter

import adstate.AdState
import adstate.AdStateImpl
import androidx.media3.exoplayer.ExoPlayer
import com.google.android.gms.internal.pal.AppHelpers
import app.valnora.Logger

open class AdAdapter<PlayerT : Any> : PlaybackTracker<PlayerT> {
  /**
   * Final, so subclasses can't supply another state type; the break methods cast adState to
   * AdStateImpl.
   */
  final override fun createAdState(): AdState = AdStateImpl()

  interface AdEventListener : PlaybackTracker.Listener {
    fun onManifest(params: Map<String, String>)
    fun onQuartile(params: HashMap<String, String>)
    fun onAdInfo(params: HashMap<String, String>)
    fun onAdBreakStart(params: Map<String, String?>)
    fun onAdBreakStop(params: Map<String, String?>)
  }

  enum class AdBreakPosition {
    PRE, MID, POST, UNKNOWN
  }

  enum class AdErrorType {
    NO_RESPONSE, EMPTY_RESPONSE, WRONG_RESPONSE
  }

  constructor() : super(null)
  constructor(player: ExoPlayer?) : super(player as PlayerT?)

  /**
   * A repeated start while a break is open is only logged; for example, two starts and then one
   * stop give one onAdBreakStart and one onAdBreakStop.
   */
  open fun fireAdBreakStart(params: Map<String, String?>) {
    val state = adState as AdStateImpl
    Logger.LogWriter.log(Logger.LogLevel.SILENT, "[AdAdapter:${player}] fireAdBreakStart isAdBreakStarted: ${state.adBreakStarted} params: ${AppHelpers.toJson(params)}")
    if (!state.adBreakStarted) {
      state.adBreakStarted = true
      eventListeners.forEach {
        if (it is AdEventListener) it.onAdBreakStart(params)
      }
    }
  }

  /**
   * Ends the break with an empty params map, through the static default that Java callers can also
   * reach.
   */
  fun stopAdBreak() = stopAdBreakDefault(this)

  open fun fireAdBreakStop(params: Map<String, String?>) {
    val state = adState as AdStateImpl
    Logger.LogWriter.log(Logger.LogLevel.SILENT, "[AdAdapter:${player}] fireAdBreakStart fireAdBreakStop: ${state.adBreakStarted} params: ${AppHelpers.toJson(params)}")
    if (state.adBreakStarted) {
      state.adBreakStarted = false
      eventListeners.forEach {
        if (it is AdEventListener) it.onAdBreakStop(params)
      }
    }
  }

  /**
   * Reports the failure as an onManifest call whose map holds errorType, for example
   * "EMPTY_RESPONSE", and holds errorMessage only when it is non-null.
   */
  fun fireManifestError(errorType: AdErrorType, errorMessage: String?) {
    Logger.LogWriter.log(Logger.LogLevel.SILENT, "[AdAdapter:${player}] fireManifest errorType: $errorType errorMessage: $errorMessage")
    fireManifest(HashMap<String, String>().also {
      it["errorType"] = errorType.toString()
      if (errorMessage != null) it["errorMessage"] = errorMessage
    })
  }

  fun fireManifest(params: Map<String, String>) {
    Logger.LogWriter.log(Logger.LogLevel.SILENT, "[AdAdapter:${player}] fireManifest params: ${AppHelpers.toJson(params)}")
    eventListeners.forEach {
      if (it is AdEventListener) it.onManifest(params)
    }
  }

  /**
   * Only quartiles 1 to 3 are passed on, and only while adState.hasAd is true, so 0 or 4 are
   * logged and dropped; each listener gets its own new map.
   */
  fun fireQuartile(quartile: Int) {
    Logger.LogWriter.log(Logger.LogLevel.SILENT, "[AdAdapter:${player}] fireQuartile: $quartile")
    if (adState.hasAd && quartile in 1..3) {
      eventListeners.forEach {
        if (it is AdEventListener) it.onQuartile(HashMap<String, String>().also {
          it["quartile"] = "$quartile"
        })
      }
    }
  }

  /**
   * Defaults for adapters that can't report ad details, where null means unknown.
   */
  open fun getAdTitle(): String? = null
  open fun getAdSystem(): String? = null
  open fun getAdId(): String? = null
  open fun getCompanionAds(): List<*>? = null
  open fun getAdDuration(): Int? = null
  open fun getAdSkipOffset(): Int? = null
  open fun isSkippable(): Boolean? = null

  open fun getBreakPosition(): AdBreakPosition = AdBreakPosition.UNKNOWN

  companion object {
    @JvmStatic
    fun stopAdBreakDefault(adapter: AdAdapter<*>) = adapter.fireAdBreakStop(HashMap())
  }
}
