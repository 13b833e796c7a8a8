/*
 * Reacts to splash content by showing the splash view and loading up to two sponsor logos. It then
 * either finishes the splash at once or plays the splash video. The URL is picked by the tablet
 * resource flag, and playback runs through an ExoPlayer whose media source reads from the view
 * model's video cache and fetches over HTTP. The splash view and the player listener share one
 * dismiss action.
 */
package app.dispatch3

import android.net.Uri
import android.view.View
import androidx.lifecycle.Observer
import com.jalleria.club.MainClubActivity
import com.jalleria.club.R
import com.jalleria.splash.SplashController
import splashcontent.SplashData
import app.splash.PlayerEventListener
import app.splash.SplashDismissAction
import sponsorlogos.SponsorLogoLoader
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.util.Util

class SplashVideoObserver(
    val splashController: SplashController,
    val activity: MainClubActivity,
) : Observer<Any> {

    /**
     * The value is typed Any, so the cast below throws ClassCastException for anything that is not
     * SplashData.
     */
    override fun onChanged(t: Any) {
        val splashData = t as SplashData
        val video = splashData.video
        // A tablet gets video.largeUrl and a phone gets video.url, and the empty check below
        // applies to whichever was picked.
        val videoUrl = if (activity.resources.getBoolean(R.bool.isTablet)) video.largeUrl else video.url
        val sponsors = splashData.sponsors
        val splashView = splashController.splashView
        splashView.visibility = View.VISIBLE
        // The flags go on the window of the controller's own activity, not necessarily the
        // activity held by this observer.
        splashController.activity.window.decorView.systemUiVisibility = splashController.systemUiFlags
        val binding = splashView.binding
        val logoFirst = binding.logoFirst
        // firstOrNull here and getOrNull(1) below yield null when there are fewer than two
        // sponsors, so a missing slot reaches the loader as null instead of throwing.
        SponsorLogoLoader.load(logoFirst, sponsors.firstOrNull(), null)
        val logoSecond = binding.logoSecond
        SponsorLogoLoader.load(logoSecond, sponsors.getOrNull(1), null)
        val viewModel = splashController.viewModel
        // With an empty URL the splash completes right away, and no player, cache or dismiss
        // action is created.
        if (videoUrl.length == 0) {
            viewModel.splashDone.onComplete()
        } else {
            val cache = viewModel.videoCache.value.getCache()
            val dismissAction = SplashDismissAction(splashController)
            // The same instance goes to the player listener below, so both refer to one dismiss
            // action.
            splashView.dismissAction = dismissAction
            val player = ExoPlayer.Builder(splashView.context).build()
            binding.playerView.setPlayer(player)
            player.addListener(PlayerEventListener(splashView, dismissAction))
            val upstreamFactory = DefaultDataSource.Factory(splashView.context,
                DefaultHttpDataSource.Factory().setUserAgent(Util.getUserAgent(splashView.context, "JuventusAndroid")))
            val uri = Uri.parse(videoUrl)
            // Reads come from the cache first, and missing data is fetched through the HTTP
            // upstream factory built above.
            val cacheFactory = CacheDataSource.Factory().setCache(cache).setUpstreamDataSourceFactory(upstreamFactory)
            val mediaSource = ProgressiveMediaSource.Factory(cacheFactory, DefaultExtractorsFactory())
                .setLoadErrorHandlingPolicy(DefaultLoadErrorHandlingPolicy())
                .setContinueLoadingCheckIntervalBytes(1048576)
                .createMediaSource(MediaItem.fromUri(uri))
            // The media source is set before prepare, which starts loading, and playWhenReady lets
            // playback begin once enough is buffered.
            player.playWhenReady = true
            player.setMediaSource(mediaSource)
            player.prepare()
        }
    }
}
