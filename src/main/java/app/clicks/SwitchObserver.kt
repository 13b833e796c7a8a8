package app.clicks

import android.content.pm.ActivityInfo
import android.net.Uri
import androidx.lifecycle.Observer
import app.config2.ConfigProvider
import app.databinding.HomeMenuBinding
import app.entity.SoccerMatchLineupEntity
import app.errors3.MediaInfo
import app.errors3.ShareHelper
import helpers.ArgsHelper
import app.stats.StatsComponent
import app.icons.LabeledFlag
import app.locale.LocaleManager
import app.match.Match
import app.match.events.SoccerEventSubstituteEntity
import app.matches2.MetadataIdentity
import app.navigation3.ClickSource
import app.navigation4.BaseContentView
import app.navigation4.FlowViewModel
import app.news.ui.VideoNewsUi
import app.lansavia.BindingAdapters
import wb.ClickedButton
import account2.SessionInfo
import app.telemetry.CalendarSettings
import com.renrovo.divacorelib.models.DeepLinkType
import com.google.android.gms.internal.pal.C_2
import com.google.android.gms.internal.pal.J_2
import com.google.android.gms.internal.pal.Ua_2
import com.jalleria.R
import com.jalleria.gallery.details.GalleryDetailsFragment

/**
 * Each kind expects its own target and emitted value types, and a mismatch throws
 * ClassCastException. Kinds 0 to 3 have branches, and any other kind is treated as the video
 * branch.
 */
class SwitchObserver(
    val target: Any,
    val kind: Int
) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        when (kind) {
            0 -> {
                val fragment = target as GalleryDetailsFragment
                val mediaInfo = o as MediaInfo
                ShareHelper.share(mediaInfo, fragment.requireContext())
            }
            2 -> {
                val binding = target as HomeMenuBinding
                val items = o as List<*>
                binding.menu.items = items as List<app.list.ListItem<*>>
            }
        }
    }

    /**
     * Hosts are lowercased, but domain is not, so domain must be lowercase to match. For
     * "example.org", "News.Example.org" is true and "badexample.org" is false. A link with no host
     * is false.
     */
    private fun isHostInDomain(link: String, domain: String): Boolean {
        val host = Uri.parse(link).host?.lowercase() ?: return false
        return host == domain || host.endsWith(".$domain")
    }
}
