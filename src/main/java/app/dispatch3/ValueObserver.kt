/*
 * Reacts to LiveData values with an action chosen by kind, casting target to the class that kind
 * needs. The actions are a no-connection toast, opening a profile, routing a search shortcut, or
 * opening a player link. The search branch picks in-app navigation, the store opener or an
 * external browser from the shortcut's URL. In-app pages go through a StatsComponent attached to
 * the nav host's FlowViewModel.
 */
package app.dispatch3

import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.Observer
import helpers.ArgsHelper
import app.auth.AuthBaseFragment
import app.navigation4.BaseContentView
import app.navigation4.FlowViewModel
import app.stats.StatsComponent
import app.newsui.SearchFragment
import app.search.SearchInitialItemUi
import app.teams.TeamSection
import app.telemetry.UriUtils
import com.google.android.gms.internal.pal.NavHostLookup
import com.jalleria.club.MainClubActivity
import com.jalleria.teams.details.PlayerDetailsFragment
import org.koin.android.ext.android.getKoin

class ValueObserver(private val target: Any, private val kind: Int) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> {
                val activity = target as MainClubActivity
                val o = t as Unit
                // The emitted Unit carries no data; each emission shows the translated
                // no-connection message.
                Toast.makeText(
                    activity,
                    activity.vocabularyLazy.value.translate("jcom_noInternetConnection").text,
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            2 -> {
                val fragment = target as AuthBaseFragment
                val bool = t as Boolean
                // The Boolean is not read; any emission opens the profile.
                fragment.onProfileOpened()
                return
            }

            3 -> {
                val searchFragment = target as SearchFragment
                val data = t as SearchInitialItemUi
                val section = data.url
                val linkOpener = searchFragment.linkOpener
                // The checks run in order: the membership products link, an empty URL, the store
                // link, any URL containing the site domain, then anything else opened externally.
                // The store check must come before the domain check, because the store link also
                // contains the domain.
                if (section != "https://membership.jalleria.com/products") {
                    if (section.isEmpty()) {
                        val key = TeamSection.FIRST_TEAM.key
                        // An empty URL navigates only when the tag equals the first-team section
                        // key; any other tag does nothing.
                        if (data.tag == key) {
                            val navFragment = NavHostLookup.navHostFragment(searchFragment)
                            val viewModel = searchFragment.getKoin().get(StatsComponent::class, null, null) as BaseContentView
                            val vm = ArgsHelper.find(navFragment, FlowViewModel::class.java)
                            viewModel.attach(vm as FlowViewModel)
                            (viewModel as StatsComponent).openFirstTeam()
                        }
                        return
                    }
                    if (section == "https://store.jalleria.com") {
                        linkOpener.value.openWith(section, null, null)
                        return
                    }
                    // The domain match is case-sensitive, and matching links open as in-app web
                    // pages rather than in the browser.
                    if (section.contains("jalleria.com", false)) {
                        val navFragment = NavHostLookup.navHostFragment(searchFragment)
                        val viewModel = searchFragment.getKoin().get(StatsComponent::class, null, null) as BaseContentView
                        val vm = ArgsHelper.find(navFragment, FlowViewModel::class.java)
                        viewModel.attach(vm as FlowViewModel)
                        (viewModel as StatsComponent).openWebPage(section)
                        return
                    }
                    linkOpener.value.openExternal(section)
                    return
                }
                val navFragment = NavHostLookup.navHostFragment(searchFragment)
                val viewModel = searchFragment.getKoin().get(StatsComponent::class, null, null) as BaseContentView
                val vm = ArgsHelper.find(navFragment, FlowViewModel::class.java)
                viewModel.attach(vm as FlowViewModel)
                val navigator = viewModel as StatsComponent
                val uri = Uri.parse(section)
                // The membership link is parsed and passed through UriUtils.withAppParameters
                // before it opens in-app.
                navigator.openWebPage(UriUtils.withAppParameters(uri).toString())
                return
            }

            else -> {
                val fragment = target as PlayerDetailsFragment
                val url = t as String
                // Any kind other than 0, 2 and 3 treats the value as a URL for the player
                // fragment's navigator.
                fragment.navigator.openWith(url, null, null)
                return
            }
        }
    }
}
