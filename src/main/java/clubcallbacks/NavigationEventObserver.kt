package clubcallbacks

import android.net.Uri
import androidx.lifecycle.Observer
import app.deeplink2.VideoPlayerControls
import com.jalleria.club.MainClubActivity
import org.koin.android.ext.android.getKoin

/** Kind 0: a link from the events view model goes to the app's deep-link handler. */
class NavigationEventObserver(private val activity: MainClubActivity, private val kind: Int) : Observer<Uri> {
    override fun onChanged(value: Uri) {
        (activity.getKoin().get(VideoPlayerControls::class, null, null) as VideoPlayerControls).setSource(value)
    }
}
