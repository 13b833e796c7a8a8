package app.match

import android.view.View
import helpers.ArgsHelper
import com.google.android.gms.internal.pal.C_2
import com.google.android.gms.internal.pal.J_2
import com.google.android.gms.internal.pal.Ua_2
import com.jalleria.coreuimatchcenter.results.MatchResultsListItemView
import com.jalleria.gallery.details.GalleryDetailsFragment
import com.jalleria.home.MainFragment
import com.jalleria.home.news.view.NewsHeaderView
import com.jalleria.home.settings.SettingsFragment
import com.jalleria.inapppurchase.InAppPurchaseFragment
import com.jalleria.peltavio.PeltaVioFragment
import com.jalleria.news.list.CategoryNewsListFragment
import com.jalleria.onboarding_new.OnboardingFragment
import com.jalleria.standings.StandingsContainerFragment
import com.jalleria.videos.list.VideosListFragment
import com.galvimex.coreui.views.PageErrorView
import ui.contract.ContentView
import app.navigation4.FlowViewModel
import app.deeplink2.ContentType
import app.deeplink2.VideoPlayerControls
import app.error2.ErrorItem
import app.gallery.adapter.GalleryTripleImageLeftItem
import peltavio.PeltaVioComponent
import newslist.NewsListComponent
import app.radio.RadioLanguageViewModel
import app.search.adapter.SearchNewsItem
import app.section.CarouselType
import videos.VideosComponent

/**
 * One listener serves many views. The action picks the branch, and target must be the type that
 * branch casts to, or the click throws ClassCastException. Any action outside 0 to 14 treats
 * target as PageErrorView.
 */
internal class ClickHandler(private val target: Any, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val itemView = this.target as MatchResultsListItemView
                val item = itemView.item
                // Clicks before an item is bound do nothing.
                if (item != null) {
                    itemView.matchClickListener?.onMatchClick(item)
                }
            }
            1 -> {
                val fragment = this.target as GalleryDetailsFragment
                // The compact layout hands its player controls a new listener, while the other
                // layout only pauses playback.
                if (fragment.isCompactLayout()) {
                    (fragment.playerControls.getValue() as VideoPlayerControls).setListener(ContentType.HOME)
                } else {
                    (fragment.viewModel.playerControls.getValue() as VideoPlayerControls).pause()
                }
            }
            2 -> {
                val item = this.target as GalleryTripleImageLeftItem
                // A null or empty link is ignored.
                if (item.data.second != null && item.data.second!!.isNotEmpty()) {
                    item.g.updateSelectedIndex(item.data.second!!)
                }
            }
            3 -> {
                val fragment = this.target as MainFragment
                fragment.linkOpener.open(fragment.analytics.getLink(2132017639))
            }
            4 -> {
                val header = this.target as NewsHeaderView
                // Passing the negated saved flag toggles the saved state. Nothing happens without
                // an item.
                if (header.item != null) {
                    header.listener?.onChanged(header.item!!.news.newsId(), !header.item!!.news.isSaved())
                }
            }
            5 -> {
                val fragment = this.target as SettingsFragment
                fragment.linkOpener.open(fragment.resourceProvider.getString(2132017637))
            }
            6 -> {
                val fragment = this.target as InAppPurchaseFragment
                fragment.setupCheckout()
            }
            7 -> {
                val fragment = this.target as PeltaVioFragment
                val parentFragment = J_2.g(fragment)
                // The component is attached to the parent's FlowViewModel before it is started, so
                // it is already bound when it starts.
                val component = C_2.i(fragment).get(PeltaVioComponent::class, null, null) as ContentView
                val flowViewModel = ArgsHelper.getViewModel(parentFragment, FlowViewModel::class.java) as FlowViewModel
                component.attach(flowViewModel)
                (component as PeltaVioComponent).start()
            }
            8 -> {
                val fragment = this.target as CategoryNewsListFragment
                val parentFragment = J_2.g(fragment)
                val component = C_2.i(fragment).get(NewsListComponent::class, null, null) as ContentView
                val flowViewModel = ArgsHelper.getViewModel(parentFragment, FlowViewModel::class.java) as FlowViewModel
                component.attach(flowViewModel)
                (component as NewsListComponent).start()
            }
            9 -> {
                val fragment = this.target as OnboardingFragment
                // If this returns null, the click does nothing.
                val activity = fragment.activity
                activity?.onBackPressed()
            }
            10 -> {
                val fragment = this.target as RadioLanguageViewModel
                val hModules = fragment.player
                // The checks run in order: a completed track reloads, the Ua_2.s case pauses, and
                // otherwise the current track plays.
                if (hModules.isCompleted()) {
                    fragment.reloadTrack()
                } else if (Ua_2.s(hModules)) {
                    hModules.pause()
                } else {
                    val track = hModules.currentItem().d()
                    // With no current track, the click does nothing.
                    if (track != null) {
                        hModules.play(track)
                    }
                }
            }
            11 -> {
                val item = this.target as SearchNewsItem
                val section = CarouselType.SEARCH_NEWS
                // The second argument is always null here.
                item.seeMoreClickListener.onSeeMoreClick(section, null)
            }
            12 -> {
                val fragment = this.target as StandingsContainerFragment
                (fragment.dataViewModel.playerControls.getValue() as VideoPlayerControls).pause()
            }
            13 -> {
                val fragment = this.target as VideosListFragment
                val parentFragment = J_2.g(fragment)
                // Same attach-first order as the other components, but this one is loaded instead
                // of started.
                val component = C_2.i(fragment).get(VideosComponent::class, null, null) as ContentView
                val flowViewModel = ArgsHelper.getViewModel(parentFragment, FlowViewModel::class.java) as FlowViewModel
                component.attach(flowViewModel)
                (component as VideosComponent).load()
            }
            14 -> {
                val errorItem = this.target as ErrorItem
                // Retry is delegated entirely to the item's callback.
                errorItem.onRetry.invoke()
            }
            else -> {
                val errorView = this.target as PageErrorView
                errorView.refreshListener.invoke()
            }
        }
    }
}
