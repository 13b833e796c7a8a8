package clicks

import android.view.View
import app.deeplink2.ContentType
import app.deeplink2.VideoPlayerControls
import com.google.android.gms.internal.pal.C_2

/**
 * Click listener that runs one of the login/profile click actions on [target], chosen by [kind].
 */
class LoginClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
        }
    }
}
