package splashbinding

import android.view.View
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.google.android.exoplayer2.ui.PlayerView
import com.jalleria.splash.R

/** View binding of layout splash_view (SplashView). */
class SplashBinding(
    private val root: View,
    val exoPlayerView: PlayerView,
    val splashLogo: ImageView,
    val splashText: ImageView,
    val splashLogoText: ImageView,
) : ViewBinding {
    val rootView: View get() = root
    // The names the splash's observers and animators read these views by
    val playerView: PlayerView get() = exoPlayerView
    val logo: ImageView get() = splashLogo
    val animatedView: ImageView get() = splashLogoText
    val logoFirst: ImageView = root.findViewById<ImageView>(R.id.logo_first)!!
    val logoSecond: ImageView = root.findViewById<ImageView>(R.id.logo_second)!!

    override fun getRoot(): View = root
}
