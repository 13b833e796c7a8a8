/*
 * Routes a LiveData emission to one of several fragment reactions, chosen by the integer kind
 * fixed at construction, so one Observer class serves many screens. Each branch casts both the
 * target fragment and the emitted value to the types that kind expects, so a mismatched pairing
 * throws ClassCastException when a value arrives. Any kind not listed, such as 5 or 7, falls to
 * the refresh branch, which expects a BaseContentFragment and a Boolean.
 */
package app.clicks

import androidx.lifecycle.Observer
import app.errors3.MediaInfo
import app.errors3.ShareHelper
import com.jalleria.videos.list.VideosListFragment
import com.jalleria.news.list.CategoryNewsListFragment
import app.category.NewsItem
import app.news3.HomeNewsFragment
import app.category.StoryUrlEntity
import app.databinding2.NewsDetailBinding
import app.newsdetails.NewsDetailsFragment
import app.ui.fragments.BaseBindingFragment
import app.ui.fragments.BaseContentFragment
import com.jalleria.R
import app.home.base.ListState
import com.jalleria.gallery.details.GalleryDetailsFragment
import helpers.ArgsHelper
import app.navigation4.BaseContentView
import app.navigation4.FlowViewModel
import com.google.android.gms.internal.pal.AppHelpers
import com.google.android.gms.internal.pal.NavHostLookup
import com.jalleria.profile.account.AccountFragment
import com.jalleria.peltavio.PeltaVioFragment
import app.lansavia.BindingAdapters
import app.teams.SquadStats as TeamHeaderData
import com.jalleria.teams.TeamsFragment

class DispatchObserver(
    val target: BaseBindingFragment<*>,
    val kind: Int
) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        // Kinds 4 and 8 make the same ShareHelper call on different fragment types, while kind 1
        // shares through the fragment's own view model.
        when (kind) {
            1 -> {
                val fragment = target as HomeNewsFragment
                val item = o as NewsItem
                fragment.shareViewModel.share(item)
            }
            2 -> {
                val fragment = target as PeltaVioFragment
                // The wasResumed flag lets the page view be tracked on the first emission only;
                // later emissions just set the flag again.
                if (!fragment.wasResumed) fragment.dataViewModel.pageTracker.trackView()
                fragment.wasResumed = true
            }
            3 -> {
                val fragment = target as NewsDetailsFragment
                val story = o as StoryUrlEntity?
                (fragment.binding as NewsDetailBinding).nestedRefreshLayout.isEnabled = false
                fragment.pendingUrl = story?.url.toString()
                // The web view loads the mobile URL with one extra header, whose name and value
                // both come from string resources.
                story?.let {
                    (fragment.binding as NewsDetailBinding).videoView.loadUrl(
                        it.mobileUrl, mapOf(
                            fragment.detailsRepository.getString(R.string.za_authorization) to
                                    fragment.detailsRepository.getString(R.string.za_authentication)
                        )
                    )
                }
            }
            4 -> {
                val fragment = target as CategoryNewsListFragment
                val mediaInfo = o as MediaInfo
                ShareHelper.share(mediaInfo, fragment.requireActivity())
            }
            6 -> {
                val fragment = target as TeamsFragment
                val header = o as TeamHeaderData
                BindingAdapters.loadImage(
                    fragment.getBinding().headerImage,
                    header.image?.formatUrl(
                        if (fragment.isTabletLayout()) "t_header_wide_desktop_2x"
                        else "t_editorial_squared_6_desktop_2x"
                    )
                )
            }
            8 -> {
                val fragment = target as VideosListFragment
                val mediaInfo = o as MediaInfo
                ShareHelper.share(mediaInfo, fragment.requireActivity())
            }
            else -> {
                val fragment = target as BaseContentFragment<*, *>
                val refreshing = o as Boolean
                // The same refreshing flag goes to both the error view and the content view, so
                // they share one refreshing state whichever is shown.
                fragment.containerView.run {
                    errorView.setErrorRefreshing(refreshing)
                    contentView.setContentRefreshing(refreshing)
                }
            }
        }
    }
}
