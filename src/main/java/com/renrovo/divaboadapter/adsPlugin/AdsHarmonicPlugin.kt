package com.renrovo.divaboadapter.adsPlugin

import android.content.Context
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import ads.model.toAdPlaylist
import ads.model.TrackingUrlHarmonyResponse
import com.renrovo.divaboadapter.settings.model.SsaiDomain
import com.renrovo.divacorelib.api.player.PlayerPosition
import kotlinx.coroutines.CoroutineScope

/**fetchTrackingData retrieves the harmonic ads tracking information and turns it into the ad playlist
 * */
class AdsHarmonicPlugin(
    coroutineScope: CoroutineScope,
    context: Context,
    lifecycleOwner: LifecycleOwner?,
    settings: SsaiDomain
) : AdsMetadataParser(
    coroutineScope = coroutineScope,
    context = context,
    lifecycleOwner = lifecycleOwner,
    settings = settings
) {

    companion object{
        const val TAG ="AdsHarmonicPlugin"
    }

    override val settings: SsaiDomain = settings

    /**
     * When getValue yields null, trackingResponse becomes null. The log shows the live state and
     * position at the time the response arrives.
     */
    override suspend fun fetchTrackingData(trackingUrl: String) {
        val trackingEntity = httpTrackingUrlProvider.getValue(trackingUrl, TrackingUrlHarmonyResponse::class.java)
        val adsPlaylistFromAWS = trackingEntity?.let{ it.toAdPlaylist() }
        trackingResponse = adsPlaylistFromAWS
        Log.d(TAG,"[requestTracking_response]: { isContentLive = $isContentLive , isUserOnLiveEdge = $isOnLiveEdge, trackingUrl = $trackingUrl,  position : ${this.currentPosition?.let{positionTimeMs(it)}}, response: $trackingResponse }")
    }
    /**
     * Uses the relative position, as AwsMediaTailorPlugin does.
     */
    override fun positionTimeMs(position: PlayerPosition): Long {
        return position.relativePosition
    }
}
