package com.renrovo.divaboadapter.adsPlugin

import android.content.Context
import android.util.Log
import androidx.lifecycle.n_2
import ads.model.AdBreakConverter
import ads.model.TrackingUrlHarmonyResponse
import com.renrovo.divaboadapter.settings.model.SsaiDomain
import com.renrovo.divacorelib.api.player.PlayerPosition
import kotlinx.coroutines.CoroutineScope

/**requestTracking retrieves the harmonic ads tracking information and turns it into the ad playlist
 * */
class AdsHarmonicPlugin(
    coroutineScope: CoroutineScope,
    context: Context,
    lifecycleOwner: n_2?,
    settings: SsaiDomain
) : BadgeIcon(
    coroutineScope = coroutineScope,
    context = context,
    lifecycleOwner = lifecycleOwner,
    domain = settings
) {

    companion object{
        const val TAG ="AdsHarmonicPlugin"
    }

    override val domain: SsaiDomain = settings

    /**
     * When getValue yields null, setAdPlaylist receives null. The log shows the live state and
     * position at the time the response arrives.
     */
    override suspend fun requestTracking(trackingUrl: String?) {
        val trackingEntity = httpUrlProvider.getValue(trackingUrl, TrackingUrlHarmonyResponse::class.java)
        val adsPlaylistFromAWS = trackingEntity?.let{ AdBreakConverter.toAdPlaylist(it) }
        setAdPlaylist(adsPlaylistFromAWS)
        Log.d(TAG,"[requestTracking_response]: { isContentLive = ${isContentLive()} , isUserOnLiveEdge = ${isUserOnLiveEdge()}, trackingUrl = $trackingUrl,  position : ${this.getPosition()?.let{getPositionValue(it)}}, response: ${getTrackerResponse()} }")
    }
    /**
     * Uses the relative position, as AwsMediaTailorPlugin does.
     */
    override fun getPositionValue(position: PlayerPosition): Long {
        return position.relativePositionValue
    }
}
