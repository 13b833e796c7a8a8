// Branches of ViewClickListener (the lambda group in ViewClickListener.kt) and their imports, out of the build while
// the classes they cast to do not compile; each goes back into ViewClickListener.kt when its class does.
package app.clicks
import com.jalleria.news.list.CategoryNewsListFragment
import com.jalleria.videos.list.VideosListFragment
import newsnavigation.NewsNavigation
            7 -> (target as CategoryNewsListFragment).run {
                val parent = J_2.g(this)
                val navigator = C_2.i(this).get(NewsNavigation::class, null, null) as Navigator
                navigator.attach(ArgsHelper.findParent(parent, NavigationHost::class.java) as NavigationHost)
                (navigator as NewsNavigation).navigate()
            }
            11 -> (target as VideosListFragment).run { viewModel.playerControl.pause() }
import statsnavigation.StatsNavigation
            3 -> (target as NewsHeaderView).run { onShareClickListener?.onShareClicked() }
            // kind 8 stays out although OnboardingFragment compiles: no caller passes it, and no onboarding view model
            // has saveSelectedTeams (a team choice that this onboarding version does not have)
            8 -> (target as OnboardingFragment).run { viewModel.saveSelectedTeams() }
            9 -> (target as StandingsContainerFragment).run {
                val parent = J_2.g(this)
                val navigator = C_2.i(this).get(StatsNavigation::class, null, null) as Navigator
                navigator.attach(ArgsHelper.findParent(parent, NavigationHost::class.java) as NavigationHost)
                (navigator as StatsNavigation).navigate()
            }
