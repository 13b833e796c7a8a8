/*
 * Handles ad tracking for the AWS MediaTailor domain. fetchTrackingData fetches the tracking URL
 * as a TrackingUrlMediaTaylorResponse, converts it to an ad playlist and stores it in
 * trackingResponse. Positions are measured by relativePosition.
 */
package com.renrovo.divaboadapter.adsPlugin

import android.content.Context
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import ads.model.TrackingUrlMediaTaylorResponse as MediaAvailsResponse
import ads.model.toAdPlaylist
import com.renrovo.divaboadapter.settings.model.SsaiDomain
import com.renrovo.divacorelib.api.player.PlayerPosition
import kotlinx.coroutines.CoroutineScope

class AwsMediaTailorPlugin(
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

    override val settings: SsaiDomain = settings

    /**
     * Same flow as AdsHarmonicPlugin, but it parses MediaAvailsResponse through AdBreakMapper. A
     * null result still reaches trackingResponse.
     */
    override suspend fun fetchTrackingData(trackingUrl: String) {
        Log.d("AwsMediaTailorPlugin", "[requestTracking] called: isContentLive = ${isContentLiveFlow.value}")
        val trackingEntity = httpTrackingUrlProvider.getValue(trackingUrl, MediaAvailsResponse::class.java)
        val adsPlaylistFromAWS = trackingEntity?.let{ it.toAdPlaylist() }
        // A failed or empty fetch writes null and replaces any earlier playlist.
        trackingResponse = adsPlaylistFromAWS
    }

    /**
     * Only relativePosition is used; the player's absolute position plays no part.
     */
    override fun positionTimeMs(position: PlayerPosition): Long {
        return position.relativePosition
    }
}
