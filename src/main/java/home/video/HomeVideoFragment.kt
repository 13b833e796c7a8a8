package home.video

import app.navigation3.Route
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Q_2
import com.google.android.gms.internal.pal.C_2
import com.jalleria.home.video.HomeVideoViewModel
import app.home.base.BaseViewModel
import app.deeplink2.VideoPlayerControls
import app.dispatch2.PooledDispatcher
import extensions.disableChangeAnimations
import app.home2.HomeTabFragment
import newsfilter.NewsFilterType
import app.news3.SwitchObserver
import recycler.PoolingAdapter
import app.newsui.SearchViewModel

class HomeVideoFragment : HomeTabFragment() {

    private val jtvTag = Route.Section("jtv")
    override fun getAnalytics(): PooledDispatcher = viewTracker
    override fun createViewModel(): BaseViewModel = Q_2.a(
        this,
        HomeVideoViewModelFactory(this)
    ).a(HomeVideoViewModel::class.java)

    private val viewTracker = PoolingAdapter()

    /**
     * Built on first access from requireActivity(), so that first access needs the fragment
     * attached to an activity.
     */
    val searchViewModel: Lazy<SearchViewModel> = lazy {
        Q_2.b(
            requireActivity(),
            SearchViewModelFactory(this)
        ).a(SearchViewModel::class.java)
    }

    override fun getHomeViewModel(): HomeVideoViewModel =
        super.getHomeViewModel() as HomeVideoViewModel

    /**
     * Tracks the screen first. In a debug session it reloads the videos and then resets the
     * session. Every call ends by submitting an empty query with the ALL filter.
     */
    override fun U1() {
        super.U1()
        tracker.trackScreen(requireActivity(), jtvTag)
        getHomeViewModel().run {
            if (userSession.value.isDebug()) {
                loadVideos(true)
                userSession.value.reset()
            }
        }
        searchViewModel.value.submitSearch("", NewsFilterType.ALL)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentBinding.contentRecyclerView.disableChangeAnimations()
        contentBinding.contentRecyclerView.addOnLayoutChangeListener(
            ScrollToLatestOnLayout(this)
        )

        // Registered against viewLifecycleOwner so the observers follow the view's lifecycle
        // rather than the fragment's.
        getHomeViewModel().uiStateSubject.e(viewLifecycleOwner, SwitchObserver(this, 1))
        // Values on errorSubject are search strings. Dispatcher kind 0 turns each one into a VIDEO
        // search.
        getHomeViewModel().errorSubject.e(viewLifecycleOwner, ObserverDispatcher(this, 0))
    }

    override fun getContentCount(): Int = getHomeViewModel().structure.value
    /**
     * Resolved only on first use.
     */
    val navigator: Lazy<VideoPlayerControls> =
        lazy { C_2.i(this).get(VideoPlayerControls::class, null, null) as VideoPlayerControls }
}
