/*
 * Turns LiveData values into screen reactions, with the branch picked by the index given at
 * construction and ctx cast to the class that branch expects. Index 0 restarts the main activity
 * and index 3 opens a search result list and logs the search. Index 4 sets up the player details
 * screen, and any other index fades a view in or out from a Boolean. The search branch gets a
 * StatsComponent from Koin and attaches it to the FlowViewModel held by the nav host fragment
 * before calling an open method.
 */
package app.dispatch3

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import helpers.ArgsHelper
import app.navigation3.SearchType
import app.navigation4.BaseContentView
import app.navigation4.FlowViewModel
import app.stats.StatsComponent
import app.newsui.SearchFragment
import app.search.state.QueryState
import app.section.CarouselType
import com.google.android.gms.internal.pal.NavHostLookup
import com.jalleria.club.MainClubActivity
import app.navigation3.NamedRoute
import app.navigation3.Route
import app.teams.models.PlayerInfo
import com.jalleria.teams.details.PlayerDetailsFragment
import org.koin.android.ext.android.getKoin

class ActionObserver(private val ctx: Any?, private val index: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (index) {
            0 -> {
                val activity = ctx as MainClubActivity
                val v = value as Unit
                activity.finish()
                // The activity is finished and then a new MainClubActivity is started from it, so
                // each emission replaces the running screen with a fresh instance.
                activity.startActivity(Intent(activity, MainClubActivity::class.java))
            }

            3 -> {
                val fragment = ctx as SearchFragment
                // The value is a pair of the tapped CarouselType and the query text; a type whose
                // ordinal is not 5, 9 or 10 falls through with no action.
                val pair = value as Pair<*, *>
                val type = pair.first as CarouselType
                val query = pair.second as String
                when (type.ordinal) {
                    5 -> {
                        val navFragment = NavHostLookup.navHostFragment(fragment)
                        // The component is taken from Koin and attached to the nav host's
                        // FlowViewModel. Only then is it asked to open the list with a translated
                        // title and the query.
                        val flow = fragment.getKoin().get(StatsComponent::class, null, null) as BaseContentView
                        flow.attach(ArgsHelper.find(navFragment, FlowViewModel::class.java) as FlowViewModel)
                        (flow as StatsComponent).openVideosList(
                            QueryState(
                                fragment.stringProvider.value.translate("jcom_videos").text,
                                query
                            )
                        )
                        // The SearchType logged matches the list that was opened: VIDEO here, NEWS
                        // for ordinal 9 and ALBUM for ordinal 10.
                        fragment.analytics.trackSearch(SearchType.VIDEO, query)
                    }

                    9 -> {
                        val navFragment = NavHostLookup.navHostFragment(fragment)
                        val flow = fragment.getKoin().get(StatsComponent::class, null, null) as BaseContentView
                        flow.attach(ArgsHelper.find(navFragment, FlowViewModel::class.java) as FlowViewModel)
                        (flow as StatsComponent).openNewsList(
                            QueryState(
                                fragment.stringProvider.value.translate("jcom_news").text,
                                query
                            )
                        )
                        fragment.analytics.trackSearch(SearchType.NEWS, query)
                    }

                    10 -> {
                        val navFragment = NavHostLookup.navHostFragment(fragment)
                        val flow = fragment.getKoin().get(StatsComponent::class, null, null) as BaseContentView
                        flow.attach(ArgsHelper.find(navFragment, FlowViewModel::class.java) as FlowViewModel)
                        (flow as StatsComponent).openGallery(
                            QueryState(
                                fragment.stringProvider.value.translate("jcom_galleries").text,
                                query
                            )
                        )
                        fragment.analytics.trackSearch(SearchType.ALBUM, query)
                    }
                }
            }

            4 -> {
                val fragment = ctx as PlayerDetailsFragment
                val player = value as PlayerInfo
                // Compact layouts log the screen under a stadium route, and other layouts under
                // the team route. Both paths end in the team slug and the player name, so team "x"
                // and player "y" give team/x/player/y.
                if (fragment.isCompactLayout()) {
                    val analytics = fragment.getAnalytics()
                    val activity = fragment.requireActivity()
                    val teamSlug = fragment.getTeamNameArgument().value
                    val playerName = player.name
                    analytics.trackScreen(
                        activity,
                        NamedRoute.StadiumPlayerPage(
                            "stadium/teams/" + teamSlug + "/player/" + playerName
                        )
                    )
                } else {
                    val analytics = fragment.getAnalytics()
                    val activity = fragment.requireActivity()
                    val teamSlug = fragment.getTeamNameArgument().value
                    val playerName = player.name
                    analytics.trackScreen(
                        activity,
                        Route.PlayerPage(
                            "team/" + teamSlug + "/player/" + playerName
                        )
                    )
                }
                // A player with stats gets two tabs, statistics then biography. Without stats only
                // the biography tab is kept and the tab layout's visibility is changed.
                val segments: List<PlayerDetailsFragment.Tab> = if (player.hasStats) {
                    listOf(
                        PlayerDetailsFragment.Tab.STATS,
                        PlayerDetailsFragment.Tab.BIOGRAPHY
                    )
                } else {
                    fragment.getBinding().tabLayout.setVisibility(8)
                    listOf(PlayerDetailsFragment.Tab.BIOGRAPHY)
                }
                val vp = fragment.getBinding().viewPager
                val fm = fragment.childFragmentManager
                // A new adapter is set on every emission, so the pager is rebuilt from the latest
                // PlayerInfo.
                vp.setAdapter(
                    PlayerDetailsFragment.TabsAdapter(segments, player, fragment, fm)
                )
            }

            else -> {
                // Every index other than 0, 3 and 4 lands here and treats ctx as a nullable View
                // and the value as a nullable Boolean; a null view does nothing.
                val view = ctx as View?
                val isVisible = value as Boolean?
                if (view != null) {
                    if (isVisible == true) {
                        view.setVisibility(View.VISIBLE)
                        // A positive measured width means the view has been measured, so any
                        // running animation is cancelled and the fade runs. An unmeasured view
                        // gets its alpha set at once.
                        if (view.getMeasuredWidth() > 0) {
                            view.getAnimation()?.cancel()
                            view.animate()?.alpha(1.0f)?.setDuration(300L)?.start()
                        } else {
                            view.setAlpha(1.0f)
                        }
                    } else {
                        if (view.getMeasuredWidth() > 0) {
                            view.getAnimation()?.cancel()
                            // GONE is set only in the end action, so the view keeps its space
                            // until the 300 ms fade to transparent finishes.
                            view.animate()?.alpha(0.0f)?.setDuration(300L)
                                ?.withEndAction { view.setVisibility(View.GONE) }?.start()
                        } else {
                            view.setAlpha(0.0f)
                            view.setVisibility(View.GONE)
                        }
                    }
                    // Clickability follows the flag. A null value takes the hide path above and
                    // then !! throws NullPointerException.
                    view.setClickable(isVisible!!)
                }
            }
        }
    }
}
