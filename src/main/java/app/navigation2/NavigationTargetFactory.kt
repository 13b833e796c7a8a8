/*
 * Turns a menu entry into a navigation target. First, every {lang} placeholder in the entry's link
 * is replaced with the current language. Internal web entries then open that URL in the web graph,
 * and external ones become a UrlTarget. In-app entries are routed by the ordinal of their
 * clicked-item mapping to the home, teams or dispatch graph. createWebDestination builds the same
 * web-graph target for a bare URL, without any language substitution.
 */
package app.navigation2

import app.config2.DestinationType
import app.config2.MenuItemEntity
import app.locale.LocaleManager
import app.navigation.NavigationFactory
import app.targets.FragmentTarget
import app.targets.NavigationTarget
import app.targets.UrlTarget
import mapping.toClickedItem
import com.jalleria.R
import com.jalleria.teams.TeamsFragment
import com.jalleria.web.WebFragment

class NavigationTargetFactory(
    private val localeManager: LocaleManager
) : NavigationFactory {
    override fun resolveDestination(item: MenuItemEntity): NavigationTarget {
        val lang = localeManager.localeProvider.currentLanguage()
        // replace swaps every occurrence. For example, link "/{lang}/news" with language "en"
        // gives "/en/news".
        val resolvedUrl = item.link.replace("{lang}", lang)
        // This when has no else branch, so as a returned expression it must cover every
        // DestinationType value.
        return when (item.destinationType) {
            DestinationType.APP -> {
                // Destinations are chosen by the ordinal of the clicked item
                when (item.toClickedItem().ordinal) {
                    // Ordinals 0 and 28 both open the home graph with no arguments.
                    0 -> FragmentTarget(
                        R.navigation.home_graph,
                        null
                    )
                    28 -> FragmentTarget(
                        R.navigation.home_graph,
                        null
                    )
                    // Ordinal 4 opens teams with a null tag, while ordinals 5 through 9 pass
                    // item.tag.
                    4 -> FragmentTarget(
                        R.navigation.teams_graph,
                        TeamsFragment.TeamFragmentArgs.createArguments(null),
                    )
                    5 -> FragmentTarget(
                        R.navigation.teams_graph,
                        TeamsFragment.TeamFragmentArgs.createArguments(item.tag),
                    )
                    6 -> FragmentTarget(
                        R.navigation.teams_graph,
                        TeamsFragment.TeamFragmentArgs.createArguments(item.tag),
                    )
                    8 -> FragmentTarget(
                        R.navigation.teams_graph,
                        TeamsFragment.TeamFragmentArgs.createArguments(item.tag),
                    )
                    7 -> FragmentTarget(
                        R.navigation.teams_graph,
                        TeamsFragment.TeamFragmentArgs.createArguments(item.tag),
                    )
                    9 -> FragmentTarget(
                        R.navigation.teams_graph,
                        TeamsFragment.TeamFragmentArgs.createArguments(item.tag),
                    )
                    else -> {
                        // Any other ordinal, such as 3 or 10, falls back to the dispatch graph.
                        FragmentTarget(R.navigation.dispatch_graph, null)
                    }
                }
            }

            DestinationType.INTERNAL_WEB ->
                FragmentTarget(
                    R.navigation.web_graph,
                    WebFragment.WebFragmentArgs.createArgs(resolvedUrl)
                )

            DestinationType.EXTERNAL_WEB -> UrlTarget(resolvedUrl)
        }
    }

    override fun createWebDestination(url: String): NavigationTarget {
        return FragmentTarget(R.navigation.web_graph,
            WebFragment.WebFragmentArgs.createArgs(url))
    }
}
