package listeners

import android.content.Intent
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.jalleria.peltavio.PeltaVioFragment
import com.jalleria.standings.StandingsContainerFragment
import com.jalleria.news.list.NewsListFragment
import com.jalleria.home.settings.notifications.NotificationsFragment
import com.jalleria.web.WebFragment
import com.jalleria.gallery.list.GalleryListFragment
import com.jalleria.R

/** The screens' back and close buttons (an R8 lambda group); [kind] selects the action run on [target]. */
class BackClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // the album list's back button
            1 -> (target as GalleryListFragment).activity?.onBackPressed()
            // the notification settings' facebook button: the club's page
            4 -> (target as NotificationsFragment).run { settings.open(resourceProvider.getString(R.string.social_facebook_url)) }
            // the match centre's live-audio close: the stream stops, and ACTION_AUDIO_CLOSE hides the panel
            6 -> (target as PeltaVioFragment).run {
                audioStateHolder.stop()
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(Intent("ACTION_AUDIO_CLOSE"))
            }
            // the news list's back button
            8 -> (target as NewsListFragment).activity?.onBackPressed()
            // the standings screen's back arrow
            9 -> (target as StandingsContainerFragment).activity?.onBackPressed()
            // the web page's back button
            15 -> (target as WebFragment).activity?.onBackPressed()
        }
    }
}
