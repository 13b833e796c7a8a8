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

class SplashVideoObserver(
    val splashController: SplashController,
    val activity: MainClubActivity,
) : Observer<Any> {

    /**
     * A value that is not SplashData throws ClassCastException here.
     */
    override fun onChanged(t: Any) {
        val splashData = t as SplashData
        val video = splashData.video
        // Tablets get the larger video, other devices the standard one.
        val videoUrl = if (activity.resources.getBoolean(R.bool.isTablet)) video.largeUrl else video.url
        val sponsors = splashData.sponsors
        val splashView = splashController.splashView
        splashView.visibility = View.VISIBLE
        splashController.activity.window.decorView.systemUiVisibility = splashController.systemUiFlags
        val binding = splashView.binding
        val logoFirst = binding.logoFirst
        // With fewer than two sponsors, null is passed for each missing logo.
        SponsorLogoLoader.load(logoFirst, sponsors.firstOrNull(), null)
        val logoSecond = binding.logoSecond
        SponsorLogoLoader.load(logoSecond, sponsors.getOrNull(1), null)
        val viewModel = splashController.viewModel
        // An empty URL skips the player and finishes the splash at once.
        if (videoUrl.length == 0) {
            viewModel.splashFinished.call()
        } else {
            val cache = viewModel.videoCache.value.cache()
            val dismissAction = SplashDismissAction(splashController)
            // The view and the player listener share this one dismiss action.
            splashView.dismissAction = dismissAction
            val player = w4.H_2.a_2(splashView.context).a()
            player.S()
            binding.playerView.setPlayer(player)
            player.e(PlayerEventListener(splashView, dismissAction))
            val upstreamFactory = m5.q_2(splashView.context, o5.x_2.t(splashView.context, "JuventusAndroid"))
            val uri = Uri.parse(videoUrl)
            val cacheFactory = n5.e_2(cache, upstreamFactory)
            val extractorsFactory = E4.e_2()
            val drmSessionManager = B4.f_2.a
            val loadErrorPolicy = m5.t_2()
            val mediaSource = V4.s_2(uri, cacheFactory, extractorsFactory, drmSessionManager, loadErrorPolicy, 1048576, null)
            player.m(true)
            player.A(mediaSource)
        }
    }
}
