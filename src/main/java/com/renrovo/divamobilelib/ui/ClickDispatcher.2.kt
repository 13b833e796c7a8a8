// Kinds of ClickDispatcher (the lambda group in ClickDispatcher.kt) that nothing in the build constructs: 0 AlertView
// (another generation of the player SDK's views, out of the build), 1 ControlsView.onMultistreamOpenClick, 2 DebugView.onUpdateClick,
// 3 EnhancedTimelineItemView.onItemClick, 4 NewsListView's newsItem, 12 StoryFragment's router, 15 AccountFragment with
// AccountNavigation and 16 HandlePaywallAccessFragment: members and classes of another generation that the views and
// screens in the build lack.
package com.renrovo.divamobilelib.ui
import com.google.android.gms.internal.pal.NavHostLookup
import com.jalleria.coremedia.corenews.views.NewsListView
import com.jalleria.profile.handlevideoaccess.HandleVideoAccessFragment as HandlePaywallAccessFragment
import helpers.ArgsHelper
import navigation.BaseNavigation
import navigation.Navigator
import profile.ProfileNavigation
            0 -> AlertView.handleClick(target as AlertView, v)
            1 -> ControlsView.onMultistreamOpenClick(target as ControlsView, v)
            2 -> DebugView.onUpdateClick(target as DebugView, v)
            3 -> EnhancedTimelineItemView.onItemClick(target as EnhancedTimelineItemView, v)
            4 -> {
                val newsListView = target as NewsListView
                // Nothing happens if either newsItem level is null.
                newsListView.newsItem?.newsItem?.let { newsItem ->
                    newsListView.newsClickListener?.onStopped(newsItem)
                }
            }
            // Finishes the hosting activity, and does nothing if the fragment is detached and
            // activity is null.
            16 -> {
                val fragment = target as HandlePaywallAccessFragment
                // A null or empty userId sends the user to the web page instead of in-app profile
                // access.
                val userId = fragment.viewModel.userManager.userData().current()?.profile?.userId
                if (!userId.isNullOrEmpty()) {
                    val host = NavHostLookup.navHostFragment(fragment)
                    val navigation = fragment.getKoin().get(ProfileNavigation::class, null, null) as BaseNavigation
                    navigation.attach(ArgsHelper.find(host, Navigator::class.java) as Navigator)
                    (navigation as ProfileNavigation).openAccess(fragment.redirectPath)
                } else {
                    // Base URL and redirectPath are joined as-is with no separator inserted, so
                    // any slash must come from the values.
                    fragment.urlOpener.open(
                        fragment.viewModel.userManager.webBaseUrl() + fragment.redirectPath,
                        null,
                        null
                    )
                }
            }
import account.AccountNavigation
import org.koin.android.ext.android.getKoin
            12 -> (target as StoryFragment).viewModel.router.navigateBack()
            15 -> {
                val fragment = target as AccountFragment
                val host = NavHostLookup.navHostFragment(fragment)
                val navigation = fragment.getKoin().get(AccountNavigation::class, null, null) as BaseNavigation
                navigation.attach(ArgsHelper.find(host, Navigator::class.java) as Navigator)
                (navigation as AccountNavigation).openProfile()
            }
