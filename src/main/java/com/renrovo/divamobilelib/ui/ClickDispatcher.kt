/*
 * Turns one View.OnClickListener class into many click actions: onClick casts the untyped target
 * to whatever type kind expects, then acts on it. Kind and target must be paired correctly,
 * because every branch casts without a check and a mismatch throws ClassCastException only when
 * the click happens. The two navigation paths resolve a navigation object from Koin and attach it
 * to a FlowViewModel found from the nav host before opening a screen.
 */
package com.renrovo.divamobilelib.ui

import com.jalleria.teams.TeamsFragment
import android.view.View
import com.jalleria.gallery.details.GalleryDialogFragment
import com.jalleria.news.list.NewsListFragment
import com.jalleria.teams.views.details.PlayerHeaderView
import com.jalleria.videos.smarthighlights.SmartHighlightsFragment
import com.jalleria.home.settings.notifications.NotificationsFragment
import com.jalleria.onboarding_new.OnboardingPageFragment
import com.jalleria.onboarding_new.OnBoardingContainerActivity
import com.google.android.gms.internal.pal.NavHostLookup
import com.jalleria.gallery.list.GalleryListFragment
import helpers.ArgsHelper
import gallery.GalleryDetailsNavigation
import navigation.BaseNavigation
import app.navigation4.FlowViewModel
import app.newsdetails.StoryFragment
import com.jalleria.profile.account.AccountFragment
import navigation.Navigator
import com.jalleria.web.WebFragment
import profile.ProfileNavigation as SignInNavigation
import app.deeplink2.ContentType
import com.jalleria.home.calendar.views.CalendarPrematchHeaderView
import com.jalleria.home.settings.SettingsFragment
import com.jalleria.home.MainFragment
import com.jalleria.home.HomeFragment
import org.koin.android.ext.android.getKoin
import com.renrovo.divamobilelib.R

/**
 * Click listener that runs one of several click actions on [target], chosen by [kind].
 */
class ClickDispatcher(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            // If the fragment has no dialog, the safe call makes the click do nothing.
            5 -> (target as GalleryDialogFragment).dialog?.dismiss()
            6 -> {
                val fragment = target as GalleryListFragment
                // Same sequence as the sign-in path under else: look up the host, resolve from
                // Koin, attach, then call the open method.
                val host = NavHostLookup.navHostFragment(fragment)
                // Resolves the navigation from the container and attaches it to the host's navigator
                val navigation = fragment.getKoin().get(GalleryDetailsNavigation::class, null, null) as BaseNavigation
                navigation.attach(ArgsHelper.find(host, FlowViewModel::class.java))
                (navigation as GalleryDetailsNavigation).openGalleryOverview(fragment.screenType)
            }
            // activity is null once the fragment is detached, so a late click is ignored; kinds
            // 13, 17 and 19 behave the same way.
            7 -> (target as HomeFragment).activity?.finish()
            8 -> (target as MainFragment).menuViewModel.closeMenu()
            // With no arrow listener set, the click is dropped.
            9 -> (target as CalendarPrematchHeaderView).arrowClickListener?.onArrowClick()
            10 -> (target as SettingsFragment).dismiss()
            11 -> {
                val fragment = target as NotificationsFragment
                // Opens the social page whose address is a fixed string resource.
                fragment.settings.open(fragment.resourceProvider.getString(R.string.social_instagram_url))
            }
            13 -> (target as NewsListFragment).activity?.onBackPressed()
            14 -> {
                val fragment = target as OnboardingPageFragment
                // the onboarding pager (the page's parent) moves on to the next page
                (fragment.parentFragment as? OnBoardingContainerActivity)?.goToNextStep()
            }
            17 -> (target as TeamsFragment).activity?.onBackPressed()
            // Kind 18 passes the view to a static handler instead of calling a method on it.
            18 -> PlayerHeaderView.onShopClick(target as PlayerHeaderView)
            19 -> (target as SmartHighlightsFragment).activity?.finish()
            // the other kinds are in ClickDispatcher.2.kt, out of the build
            else -> {
                // Every kind without its own branch, such as 0 to 4, 12, 15, 16 or 20 and up,
                // reaches here, so its target must be a WebFragment.
                val fragment = target as WebFragment
                // A logged-in user gets ContentType.PROFILE passed to the deep-link router's
                // setListener; anyone else gets the sign-in flow.
                if (fragment.isLoggedIn()) {
                    fragment.viewModel.deepLinkRouter.value.setListener(ContentType.PROFILE)
                } else {
                    val host = NavHostLookup.navHostFragment(fragment)
                    val navigation = fragment.getKoin().get(SignInNavigation::class, null, null) as BaseNavigation
                    navigation.attach(ArgsHelper.find(host, FlowViewModel::class.java))
                    (navigation as SignInNavigation).openSignIn()
                }
            }
        }
    }
}
