/*
 * Routes one View click to one of several screen actions, picked by the integer action code fixed
 * at construction. The target is cast to the screen type that the code expects, so a mismatched
 * target and code throws ClassCastException on click. Any code without its own branch reaches the
 * final branch, which expects a SmartHighlightsFragment. Two branches resolve a presenter or
 * navigator from Koin, attach it to an object found from the enclosing nav host fragment, and only
 * then invoke it.
 */
package app.clicks

import com.jalleria.teams.TeamsFragment
import android.view.View
import app.auth.AuthBaseFragment
import com.google.android.gms.internal.pal.NavHostLookup
import com.jalleria.gallery.details.GalleryDialogFragment
import com.jalleria.home.news.view.AlbumHeaderView
import com.jalleria.home.video.views.VideosHeaderView
import com.jalleria.inapppurchase.InAppPurchaseFailureFragment
import com.jalleria.inapppurchase.InAppPurchaseSuccessFragment
import com.jalleria.teams.details.PlayerDetailsFragment
import com.jalleria.videos.smarthighlights.SmartHighlightsFragment
import helpers.ArgsHelper
import app.navigation4.BaseContentView as Presenter
import app.navigation4.FlowViewModel as PresenterView
import app.navigation.PlayerDetailsPresenter
import highlightsflow.SmartHighlightsNavigator
import navigation.NavigationHost
import navigation.Navigator
import com.jalleria.onboarding_new.OnboardingFragment
import com.jalleria.home.settings.notifications.NotificationsFragment
import com.jalleria.home.calendar.views.CalendarPrematchHeaderView
import weldarex.VideoDetailsItemFragment
import org.koin.android.ext.android.getKoin
import com.jalleria.R

/**
 * Click listener shared by several screens; [action] selects which handler runs on [target].
 */
class ClickDispatcher(
    val target: Any,
    val action: Int
) : View.OnClickListener {

    /**
     * The clicked view is ignored; the result depends only on action and target.
     */
    override fun onClick(view: View) {
        when (action) {
            0 -> (target as GalleryDialogFragment).toggleControls()
            1 -> {
                val headerView = target as CalendarPrematchHeaderView
                val item = headerView.item
                val buttonInfo = item?.secondButtonInfo
                val match = item?.entity
                // Nothing is forwarded unless both the second button info and the match exist; a
                // null listener also makes the click a no-op.
                if (buttonInfo != null && match != null) {
                    headerView.onButtonClickListener?.onButtonClick(buttonInfo, match)
                }
            }
            3 -> {
                val fragment = target as NotificationsFragment
                fragment.settings.open(fragment.resourceProvider.getString(R.string.social_youtube_url))
            }
            // The failure screen pops one entry off its nav controller's back stack, while code 6
            // finishes the whole hosting activity, or does nothing if the fragment has no
            // activity.
            5 -> (target as InAppPurchaseFailureFragment).navigationHolder.navController.popBackStack()
            6 -> (target as InAppPurchaseSuccessFragment).run { activity?.finish() }
            7 -> (target as OnboardingFragment).closeOnboarding()
            8 -> {
                val fragment = target as AuthBaseFragment
                // The auth service and the stored account are cleared only when a reset is needed,
                // but close runs in both cases.
                if (fragment.isResetNeeded()) {
                    val viewModel = fragment.getAuthViewModel()
                    viewModel.getAuthService().clear()
                    fragment.contentMonitor.clearAccount()
                }
                fragment.close()
            }
            // Delegates to the action button's own click handling, so whatever that button does
            // runs here too.
            9 -> (target as TeamsFragment).binding.actionButton.performClick()
            10 -> {
                val fragment = target as PlayerDetailsFragment
                val parent = NavHostLookup.navHostFragment(fragment)
                // The Koin lookup uses no qualifier or parameters, and the presenter is attached
                // to the view found through ArgsHelper before onButtonClick, so it has its view
                // when it handles the click.
                val presenter: Presenter = fragment.getKoin().get(PlayerDetailsPresenter::class, null, null)
                presenter.attach(ArgsHelper.find(parent, PresenterView::class.java))
                (presenter as PlayerDetailsPresenter).onButtonClick()
            }
            11 -> {
                val fragment = target as VideoDetailsItemFragment
                // With no video loaded the click does nothing; otherwise the favorite flag is
                // flipped.
                fragment.dataViewModel.onFavoriteClick()
            }
            else -> {
                // Select the long filter, then leave the highlights through their navigator.
                val fragment = target as SmartHighlightsFragment
                // Posts null when no mode is "longFilter".
                fragment.scopedResolverLazy.value.highlightsModes.value = fragment.highlightsModes.firstOrNull { it.mode == "longFilter" }
                val parent = NavHostLookup.navHostFragment(fragment)
                // The navigator is typed as Navigator for attach, then cast back to
                // SmartHighlightsNavigator to call close after it is attached.
                val navigator = fragment.getKoin().get(SmartHighlightsNavigator::class, null, null) as Navigator
                navigator.attach(ArgsHelper.find(parent, NavigationHost::class.java))
                (navigator as SmartHighlightsNavigator).close()
            }
        }
    }
}
