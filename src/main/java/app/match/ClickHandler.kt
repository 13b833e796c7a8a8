/*
 * One click listener serves many views and fragments: the action number fixed at construction
 * picks the branch, and that branch casts the target to the type it expects. Action values with no
 * branch, such as 1, 4 and 10, make a click do nothing. Most branches forward to a listener, link
 * opener or view model already held by the target, so the handler keeps no state of its own beyond
 * the target and action.
 */
package app.match

import android.view.View
import androidx.fragment.app.Fragment
import helpers.ArgsHelper
import com.google.android.gms.internal.pal.NavHostLookup
import com.jalleria.home.news.view.NewsHeaderView
import com.jalleria.inapppurchase.InAppPurchaseFragment
import ui.contract.ContentView
import app.navigation4.FlowViewModel
import app.deeplink2.ContentType
import app.deeplink2.VideoPlayerControls
import app.gallery.adapter.GalleryTripleImageLeftItem
import app.radio.RadioLanguageViewModel
import app.section.CarouselType
import com.jalleria.standings.StandingsContainerFragment
import com.jalleria.peltavio.PeltaVioFragment
import peltavio.PeltaVioComponent
import com.jalleria.onboarding_new.OnboardingFragment
import com.jalleria.gallery.details.GalleryDetailsFragment
import com.jalleria.home.settings.SettingsFragment
import com.jalleria.home.MainFragment
import app.search.adapter.SearchNewsItem
import com.jalleria.coreuimatchcenter.results.MatchResultsListItemView
import app.error2.ErrorItem
import org.koin.android.ext.android.getKoin
import com.jalleria.R

/**
 * The target and action must match: for example, action 3 with anything but a MainFragment throws
 * a cast failure on the first click.
 */
internal class ClickHandler(private val target: Any, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val itemView = this.target as MatchResultsListItemView
                val item = itemView.item
                // A click before an item is bound is ignored, and a missing match listener turns
                // the click into a no-op.
                if (item != null) {
                    itemView.matchClickListener?.onMatchClick(item)
                }
            }
            2 -> {
                val item = this.target as GalleryTripleImageLeftItem
                // The selected index changes only for a non-null, non-empty second value;
                // otherwise the click leaves the gallery as it is.
                if (item.data.second != null && item.data.second!!.isNotEmpty()) {
                    item.g.updateSelectedIndex(item.data.second!!)
                }
            }
            3 -> {
                val fragment = this.target as MainFragment
                // Actions 3 and 5 open a social link whose URL comes from string resources, so
                // changing a link needs no code change here.
                fragment.linkOpener.open(fragment.resourceProvider.getString(R.string.social_threads_url))
            }
            5 -> {
                val fragment = this.target as SettingsFragment
                fragment.linkOpener.open(fragment.resourceProvider.getString(R.string.social_instagram_url))
            }
            6 -> {
                val fragment = this.target as InAppPurchaseFragment
                fragment.setupCheckout()
            }
            7 -> {
                val fragment = this.target as PeltaVioFragment
                // The flow view model is looked up from the nav host parent, not from this
                // fragment, and the component is attached to it before start is called.
                val parentFragment = NavHostLookup.navHostFragment(fragment)
                val component = fragment.getKoin().get(PeltaVioComponent::class, null, null) as ContentView
                val flowViewModel = ArgsHelper.find(parentFragment, FlowViewModel::class.java) as FlowViewModel
                component.attach(flowViewModel)
                (component as PeltaVioComponent).start()
            }
            // The news and video lists' profile icons open the profile, as the home toolbar's does
            8, 13 -> (this.target as Fragment).getKoin().get(VideoPlayerControls::class, null, null).setListener(ContentType.PROFILE)
            9 -> {
                val fragment = this.target as OnboardingFragment
                val activity = fragment.activity
                // A fragment no longer attached to an activity has none, and then the click does
                // nothing.
                activity?.onBackPressed()
            }
            11 -> {
                val item = this.target as SearchNewsItem
                val section = CarouselType.SEARCH_NEWS
                // Search news always reports the search-news carousel, with null as the second
                // argument.
                item.seeMoreClickListener.onSeeMoreClick(section, null)
            }
            12 -> {
                val fragment = this.target as StandingsContainerFragment
                (fragment.dataViewModel.playerControls.value as VideoPlayerControls).pause()
            }
            14 -> {
                val errorItem = this.target as ErrorItem
                // Retry runs whatever callback the error item was built with.
                errorItem.onRetry.invoke()
            }
        }
    }
}
