// Kinds of ViewClickListener (the lambda group in ViewClickListener.kt) that read another generation of the screen
// they cast to: 7 CategoryNewsListFragment and 9 StandingsContainerFragment through newsnavigation.NewsNavigation and
// statsnavigation.StatsNavigation (absent), 3 NewsHeaderView.onShareClickListener, 8 OnboardingFragment's
// saveSelectedTeams. No caller in the build constructs any of them.
package app.clicks
import com.jalleria.news.list.CategoryNewsListFragment
import newsnavigation.NewsNavigation
            7 -> (target as CategoryNewsListFragment).run {
                val parent = NavHostLookup.navHostFragment(this)
                val navigator = getKoin().get(NewsNavigation::class, null, null) as Navigator
                navigator.attach(ArgsHelper.find(parent, NavigationHost::class.java) as NavigationHost)
                (navigator as NewsNavigation).navigate()
            }
import statsnavigation.StatsNavigation
import org.koin.android.ext.android.getKoin
            3 -> (target as NewsHeaderView).run { onShareClickListener?.onShareClicked() }
            // kind 8 stays out although OnboardingFragment compiles: no caller passes it, and no onboarding view model
            // has saveSelectedTeams (a team choice that this onboarding version does not have)
            8 -> (target as OnboardingFragment).run { viewModel.saveSelectedTeams() }
            9 -> (target as StandingsContainerFragment).run {
                val parent = NavHostLookup.navHostFragment(this)
                val navigator = getKoin().get(StatsNavigation::class, null, null) as Navigator
                navigator.attach(ArgsHelper.find(parent, NavigationHost::class.java) as NavigationHost)
                (navigator as StatsNavigation).navigate()
            }
