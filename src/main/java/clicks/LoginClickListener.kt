package clicks

import android.view.View
import app.deeplink2.ContentType
import app.deeplink2.VideoPlayerControls
import com.jalleria.home.HomeFragment
import org.koin.android.ext.android.getKoin

/**
 * Click listener that runs one of the login/profile click actions on [target], chosen by [kind].
 */
class LoginClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            // The home toolbar's profile icon: the app's deep-link handler opens the profile (sign-in first when logged out)
            else -> (target as HomeFragment).getKoin().get(VideoPlayerControls::class, null, null).setListener(ContentType.PROFILE)
        }
    }
}
