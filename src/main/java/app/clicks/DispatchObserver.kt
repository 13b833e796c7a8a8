package app.clicks

import androidx.lifecycle.Observer
import app.account.AccountEvent
import app.category.NewsItem
import app.category.StoryUrlEntity
import app.config2.VideoHighlightsMode
import app.databinding2.NewsDetailBinding
import app.errors3.MediaInfo
import app.errors3.ShareHelper
import helpers.ArgsHelper
import app.login.LoginNavigator
import app.matches2.VideoDetailsFragment
import app.navigation4.BaseContentView
import app.navigation4.FlowViewModel
import app.news3.HomeNewsFragment
import app.newsdetails.NewsDetailsFragment
import app.lansavia.BindingAdapters
import app.home.base.ListState
import app.state.views.DataStateView
import app.teams.TeamHeaderData
import app.ui.fragments.BaseBindingFragment
import app.ui.fragments.BaseContentFragment
import com.renrovo.divacorelib.models.HighlightsMode
import com.google.android.gms.internal.pal.C_2
import com.google.android.gms.internal.pal.J_2
import com.jalleria.R
import com.jalleria.gallery.details.GalleryDetailsFragment
import com.jalleria.peltavio.PeltaVioFragment
import com.jalleria.news.list.CategoryNewsListFragment
import com.jalleria.profile.account.AccountFragment
import com.jalleria.teams.TeamsFragment
import com.jalleria.videos.list.VideosListFragment

/**
 * Each kind casts target and the emitted value to the types its branch needs. Kinds 0 to 8 have
 * branches, and any other kind expects a Boolean refresh flag.
 */
class DispatchObserver(
    val target: BaseBindingFragment<*>,
    val kind: Int
) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        when (kind) {
            0 -> {
                val fragment = target as GalleryDetailsFragment
                // A null state is ignored, and so is a state view that is not a DataStateView.
                val state = o as ListState?
                state?.let { (fragment.getStateView() as? DataStateView)?.bind(it.data) }
            }
            1 -> {
                val fragment = target as HomeNewsFragment
                val item = o as NewsItem
                fragment.shareViewModel.share(item)
            }
            2 -> {
                val fragment = target as PeltaVioFragment
                // The page view is tracked only while wasResumed is false. Setting it right after
                // keeps later emissions from tracking it again.
                if (!fragment.wasResumed) fragment.getDataViewModel().pageTracker.trackView()
                fragment.wasResumed = true
            }
            3 -> {
                val fragment = target as NewsDetailsFragment
                val story = o as StoryUrlEntity?
                (fragment.binding as NewsDetailBinding).nestedRefreshLayout.isEnabled = false
                // A null story sets pendingUrl to the text "null", because toString on null gives
                // that string.
                fragment.pendingUrl = story?.url.toString()
                // The page loads with one extra request header whose name and value both come from
                // string resources.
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
            5 -> {
                val fragment = target as AccountFragment
                val event = o as AccountEvent
                // Events other than LOGIN are ignored.
                if (event == AccountEvent.LOGIN) {
                    val hostFragment = J_2.g(fragment)
                    val navigator = (C_2.i(fragment).get(LoginNavigator::class, null, null) as BaseContentView).apply {
                        attach(ArgsHelper.getViewModel(hostFragment, FlowViewModel::class.java) as FlowViewModel)
                    } as LoginNavigator
                    navigator.openLogin()
                }
            }
            6 -> {
                val fragment = target as TeamsFragment
                val header = o as TeamHeaderData
                // Tablet layouts use the wide header transform and the others use the squared one.
                // A missing image passes null.
                BindingAdapters.loadImage(
                    fragment.getBinding().headerImage,
                    header.image?.formatUrl(
                        if (fragment.isTabletLayout()) "t_header_wide_desktop_2x"
                        else "t_editorial_squared_6_desktop_2x"
                    )
                )
            }
            7 -> {
                val fragment = target as VideoDetailsFragment
                val mode = o as VideoHighlightsMode?
                val viewModel = fragment.getDataViewModel()
                val video = viewModel.videoLiveData.value
                video?.let {
                    // A null mode or an unrecognised filterKey falls back to HighlightsMode.none.
                    it.highlightsMode =
                        when (mode?.filterKey) {
                            "default" -> HighlightsMode.none
                            "mediumFilter" -> HighlightsMode.medium
                            "longFilter" -> HighlightsMode.long_
                            else -> HighlightsMode.none
                        }
                }
                // This is posted after the mode is set, so receivers get the updated mode. If
                // there is no current video, neither step happens.
                video?.let { viewModel.navigationEvents.k(it) }
            }
            8 -> {
                val fragment = target as VideosListFragment
                val mediaInfo = o as MediaInfo
                ShareHelper.share(mediaInfo, fragment.requireActivity())
            }
            else -> {
                val fragment = target as BaseContentFragment
                val refreshing = o as Boolean
                // Both views get the same refreshing flag so they stay in step.
                fragment.getContainerView().run {
                    errorView.setErrorRefreshing(refreshing)
                    contentView.setContentRefreshing(refreshing)
                }
            }
        }
    }
}
