// Stand-in for media3's IMA extension (androidx.media3:media3-exoplayer-ima is not served by Maven Central at any
// version): an ads loader that requests no ads. Each ads media source it is started for is told at once that its
// content has no ad groups, so the content plays through; the IMA listeners the builder takes are kept but never
// called (no ad server is reached).
package androidx.media3.exoplayer.ima

import android.content.Context
import androidx.media3.common.AdPlaybackState
import androidx.media3.common.AdViewProvider
import androidx.media3.common.Player
import androidx.media3.datasource.DataSpec
import androidx.media3.exoplayer.source.ads.AdsLoader
import androidx.media3.exoplayer.source.ads.AdsMediaSource
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import java.io.IOException

class ImaAdsLoader private constructor(
    val adErrorListener: AdErrorEvent.AdErrorListener?,
    val adEventListener: AdEvent.AdEventListener?
) : AdsLoader {

    class Builder(private val context: Context) {
        private var adErrorListener: AdErrorEvent.AdErrorListener? = null
        private var adEventListener: AdEvent.AdEventListener? = null

        fun setAdPreloadTimeoutMs(adPreloadTimeoutMs: Long) = this
        fun setFocusSkipButtonWhenAvailable(focusSkipButtonWhenAvailable: Boolean) = this
        fun setPlayAdBeforeStartPosition(playAdBeforeStartPosition: Boolean) = this
        fun setAdErrorListener(listener: AdErrorEvent.AdErrorListener) = apply { adErrorListener = listener }
        fun setAdEventListener(listener: AdEvent.AdEventListener) = apply { adEventListener = listener }
        fun build() = ImaAdsLoader(adErrorListener, adEventListener)
    }

    private var player: Player? = null

    /** The IMA SDK's loader of the current ad tag: none, as no ad tag is requested. */
    val adsLoader: com.google.ads.interactivemedia.v3.api.AdsLoader? = null

    override fun setPlayer(player: Player?) {
        this.player = player
    }

    override fun setSupportedContentTypes(vararg contentTypes: Int) {}

    override fun start(
        adsMediaSource: AdsMediaSource,
        adTagDataSpec: DataSpec,
        adsId: Any,
        adViewProvider: AdViewProvider,
        eventListener: AdsLoader.EventListener
    ) {
        eventListener.onAdPlaybackState(AdPlaybackState(adsId))
    }

    override fun stop(adsMediaSource: AdsMediaSource, eventListener: AdsLoader.EventListener) {}

    override fun handlePrepareComplete(adsMediaSource: AdsMediaSource, adGroupIndex: Int, adIndexInAdGroup: Int) {}

    override fun handlePrepareError(adsMediaSource: AdsMediaSource, adGroupIndex: Int, adIndexInAdGroup: Int, exception: IOException) {}

    override fun release() {
        player = null
    }
}
