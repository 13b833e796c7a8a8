package com.renrovo.divaboadapter.adsPlugin

import android.content.Context
import android.util.Log
import androidx.lifecycle.n_2
import ads.model.AdBreakMapper
import ads.model.MediaAvailsResponse
import com.renrovo.divaboadapter.settings.model.SsaiDomain
import com.renrovo.divacorelib.api.player.PlayerPosition
import kotlinx.coroutines.CoroutineScope

class AwsMediaTailorPlugin(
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

    override val domain: SsaiDomain = settings

    /**
     * Same flow as AdsHarmonicPlugin, but it parses MediaAvailsResponse through AdBreakMapper. A
     * null result still reaches setAdPlaylist.
     */
    override suspend fun requestTracking(trackingUrl: String?) {
        Log.d("AwsMediaTailorPlugin", "[requestTracking] called: isContentLive = ${contentLiveState.value}")
        val trackingEntity = httpUrlProvider.getValue(trackingUrl, MediaAvailsResponse::class.java)
        val adsPlaylistFromAWS = trackingEntity?.let{ AdBreakMapper.toAdPlaylist(it) }
        setAdPlaylist(adsPlaylistFromAWS)
    }

    /**
     * Uses the relative position rather than an absolute time.
     */
    override fun getPositionValue(position: PlayerPosition): Long {
        return position.relativePositionValue
    }
}
