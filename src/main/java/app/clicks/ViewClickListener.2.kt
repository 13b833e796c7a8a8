// Kinds of ViewClickListener (the lambda group in ViewClickListener.kt) that read another generation of the screen
// they cast to: 7 CategoryNewsListFragment and 9 StandingsContainerFragment through newsnavigation.NewsNavigation and
// statsnavigation.StatsNavigation (absent), 3 NewsHeaderView.onShareClickListener, 8 OnboardingFragment's
// saveSelectedTeams, 11 VideosListFragment's viewModel.playerControl (its VideoListViewModel has no player controls).
// Only kind 11 has a caller in the build: VideosListFragment's logo.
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
