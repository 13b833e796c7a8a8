/*
 * Routes a view click to a handler chosen by actionId, with target cast to the type that action
 * expects, so a mismatched target throws ClassCastException. Most actions call a single method on
 * a fragment, view or view model, such as finishing an activity, pausing a player or closing the
 * menu. The navigation actions resolve a navigator from Koin, attach it to the NavigationHost
 * found from the fragment's nav host, and only then go back or close. Any id without its own case,
 * including 4 and 7, is handled as a row click in a list adapter.
 */
package app.clicks

import app.dispatch2.BaseBindingAdapter
import app.dispatch2.MultiTypeAdapter
import com.jalleria.teams.TeamsFragment
import android.view.View
import com.google.android.gms.internal.pal.NavHostLookup
import com.jalleria.gallery.details.GalleryDialogFragment
import com.jalleria.home.news.view.AlbumHeaderView
import com.jalleria.home.video.views.VideosHeaderView
import com.jalleria.inapppurchase.InAppPurchaseFailureFragment
import com.jalleria.inapppurchase.InAppPurchaseSuccessFragment
import com.jalleria.profile.account.AccountFragment
import com.jalleria.teams.details.PlayerDetailsFragment
import com.jalleria.teams.views.details.PlayerHeaderView
import com.jalleria.videos.details.views.ExpandableText
import com.jalleria.videos.smarthighlights.SmartHighlightsFragment
import app.calendar.holder.DayViewHolder as BindableViewHolder
import app.calendar.holder.ItemHolder
import dialog.DialogViewModel
import highlightsflow.SmartHighlightsNavigator
import helpers.ArgsHelper as HostFinder
import app.list.ListItem
import navigation.NavigationHost
import navigation.Navigator
import app.control.PlayerControl
import app.navigation.PlayerDetailsPresenter as PlayerDetailsNavigator
import app.errors3.MediaInfo
import app.errors3.ShareHelper
import com.jalleria.news.list.NewsListFragment
import app.newsdetails.NewsDetailsFragment
import com.jalleria.home.settings.notifications.NotificationsFragment
import com.jalleria.onboarding_new.OnboardingPageFragment
import com.jalleria.web.WebFragment
import com.jalleria.onboarding_new.OnboardingFragment
import com.jalleria.gallery.list.GalleryListFragment
import com.jalleria.home.calendar.views.CalendarPrematchHeaderView
import com.jalleria.home.MainFragment
import com.jalleria.peltavio.PeltaVioFragment
import org.koin.android.ext.android.getKoin
import com.jalleria.R

/**
 * Each listener instance holds only the object to act on and the action number; it keeps no other
 * state between clicks.
 */
class ViewClickHandler(private val target: Any, private val actionId: Int): View.OnClickListener {
    override fun onClick(view: View) {
        when(actionId) {
            10 -> {
                val fragment = target as PeltaVioFragment
                // The live-audio panel's tap: play or pause for a listener who may listen, else the
                // sign-in or the live audio's page (MatchDetailViewModel.togglePlayback)
                fragment.dataViewModel.togglePlayback()
            }
            0 -> (target as GalleryDialogFragment).toggleControls()
            1 -> (target as GalleryListFragment).trackerLazy.value.pause()
            2 -> (target as MainFragment).closeMenu()
            3 -> {
                val headerView = target as CalendarPrematchHeaderView
                val button = headerView.item?.firstButtonInfo
                val match = headerView.item?.entity
                // The listener is called only when both the button info and the match entity are
                // set; a missing item, or either missing value, makes the tap do nothing.
                if (button != null && match != null) headerView.onButtonClickListener?.onButtonClick(button, match)
            }
            5 -> {
                val fragment = target as NotificationsFragment
                // The URL comes from the social_threads_url string resource and is opened through
                // the fragment's settings.
                fragment.settings.open(fragment.resourceProvider.getString(R.string.social_threads_url))
            }
            6 -> (target as DialogViewModel).isLoginPending.setValue(false)
            // Both purchase result screens end by finishing their host activity; a fragment with
            // no activity leaves the tap without effect.
            8 -> (target as InAppPurchaseFailureFragment).activity?.finish()
            9 -> (target as InAppPurchaseSuccessFragment).activity?.finish()
            11 -> {
                val fragment = target as NewsDetailsFragment
                // Nothing is shared without a pending URL. The share title comes from the header
                // data, and the first tag's title falls back to empty text when there are no tags.
                if (fragment.pendingUrl.isNotEmpty()) {
                    ShareHelper.share(
                        MediaInfo(
                            fragment.viewModel.headerData.value?.title, fragment.viewModel.headerData.value?.tags?.getOrNull(0)?.title ?: "", fragment.pendingUrl
                        ),
                        fragment.requireActivity()
                    )
                }
            }
            12 -> {
                val fragment = target as NewsListFragment
                val parentFragment = NavHostLookup.navHostFragment(fragment)
                // PlayerControl is resolved and used as a Navigator so that attach runs before
                // handleBack, letting the navigator act on this fragment's host.
                val navigator = fragment.getKoin().get(PlayerControl::class, null, null) as Navigator
                navigator.attach(HostFinder.find(parentFragment, NavigationHost::class.java) as NavigationHost)
                (navigator as PlayerControl).handleBack()
            }
            13 -> {
                val fragment = target as OnboardingPageFragment
                // the onboarding pager (the page's parent) closes the onboarding
                (fragment.parentFragment as? OnboardingFragment)?.closeOnboarding()
            }
            14 -> (target as AccountFragment).viewModel.playerControls.value.pause()
            15 -> (target as TeamsFragment).activity?.onBackPressed()
            16 -> {
                val fragment = target as PlayerDetailsFragment
                val parentFragment = NavHostLookup.navHostFragment(fragment)
                // Same attach-then-act order as action 12, here with the player details navigator
                // going back.
                val navigator = fragment.getKoin().get(PlayerDetailsNavigator::class, null, null) as Navigator
                navigator.attach(HostFinder.find(parentFragment, NavigationHost::class.java) as NavigationHost)
                (navigator as PlayerDetailsNavigator).back()
            }
            17 -> PlayerHeaderView.onPlayerClick(target as PlayerHeaderView)
            18 -> {
                val videoTextExpandable = target as ExpandableText
                val binding = videoTextExpandable.binding
                // Expanding works in one direction only: all lines are shown, see-more is hidden
                // and listenerAttached is set true, and nothing in this handler collapses it
                // again.
                binding.secondaryView.maxLines = Int.MAX_VALUE
                binding.seeMore.visibility = View.GONE
                videoTextExpandable.listenerAttached = true
            }
            19 -> {
                val fragment = target as SmartHighlightsFragment
                // The highlights mode is set to the first entry whose mode is mediumFilter, or to
                // null when none matches, before the screen closes.
                fragment.scopedResolverLazy.value.highlightsModes.value = fragment.highlightsModes.firstOrNull { it.mode == "mediumFilter" }
                val parentFragment = NavHostLookup.navHostFragment(fragment)
                val navigator = fragment.getKoin().get(SmartHighlightsNavigator::class, null, null) as Navigator
                navigator.attach(HostFinder.find(parentFragment, NavigationHost::class.java) as NavigationHost)
                (navigator as SmartHighlightsNavigator).close()
            }
            20 -> (target as WebFragment).viewModel.deepLinkRouter.value.pause()
            else -> {
                @Suppress("UNCHECKED_CAST")
                val adapter = target as BaseBindingAdapter<Any?>
                // The row view must carry its holder as its tag. The position is read at click
                // time, so it reflects any moves made since binding.
                val holder = view.tag as BindableViewHolder
                val position = holder.bindingAdapterPosition
                // -1 means the holder is no longer bound to a position
                if (position != -1) {
                    val context = holder.context
                    val item = adapter.getItem(position)
                    val itemHolder = ItemHolder(context, holder, position, item)
                    @Suppress("UNCHECKED_CAST")
                    val multiTypeAdapter = adapter as MultiTypeAdapter<Any?>
                    // With useItemClickListeners set, the item handles the tap through its own
                    // rowClickListener, which requires the item to be a ListItem. Otherwise, the
                    // adapter's onItemClick receives the ItemHolder built above.
                    if (multiTypeAdapter.useItemClickListeners) {
                        (item as ListItem<*>).rowClickListener.invoke(context, holder, position)
                    } else {
                        multiTypeAdapter.onItemClick.invoke(itemHolder)
                    }
                }
            }
        }
    }
}
