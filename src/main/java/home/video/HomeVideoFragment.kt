/*
 * Hosts the video list on a home tab. Its data view model comes from HomeVideoViewModelFactory,
 * and a SearchViewModel is shared at activity scope. On each resume it tracks the screen,
 * refreshes when userSession reports isDebug(), and submits an empty ALL search. Once the view
 * exists it turns off change animations and adds ScrollToLatestOnLayout. It routes uiStateSubject
 * to SwitchObserver(kind 1), and routes errorSubject to ObserverDispatcher(kind 0), which hides
 * the keyboard, runs the string as a VIDEO search and calls release() on the navigator.
 */
package home.video

import app.navigation3.Route
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.jalleria.home.video.HomeVideoViewModel
import app.home.base.BaseViewModel
import app.list.ListItem
import app.deeplink2.VideoPlayerControls
import app.dispatch2.PooledDispatcher
import app.livedata.disableChangeAnimations
import app.home2.HomeTabFragment
import app.navigation3.SearchType as NewsFilterType
import app.news3.SwitchObserver
import recycler.PoolingAdapter
import app.newsui.SearchViewModel
import org.koin.android.ext.android.getKoin

class HomeVideoFragment : HomeTabFragment() {

    private val jtvTag = Route.Section("jtv")
    /**
     * A getter, not a stored value, so viewTracker is read each time listAdapter is asked for.
     */
    override val listAdapter: PooledDispatcher get() = viewTracker
    override fun createDataViewModel(): BaseViewModel<List<ListItem<*>>> = ViewModelProvider(
        this,
        HomeVideoViewModelFactory(this)
    ).get(HomeVideoViewModel::class.java)

    private val viewTracker = PoolingAdapter()

    /** The list container, as ScrollToLatestOnLayout names it. */
    val contentBinding get() = recyclerContentView

    /**
     * Scoped to requireActivity(), which throws before the fragment is attached; lazy defers that
     * until the first .value in onResume or the error observer.
     */
    val searchViewModel: Lazy<SearchViewModel> = lazy {
        ViewModelProvider(
            requireActivity(),
            SearchViewModelFactory(this)
        ).get(SearchViewModel::class.java)
    }

    /**
     * The cast holds because createDataViewModel always returns a HomeVideoViewModel.
     */
    override val dataViewModel: HomeVideoViewModel
        get() = super.dataViewModel as HomeVideoViewModel

    override fun onResume() {
        super.onResume()
        analytics.trackScreen(requireActivity(), jtvTag)
        dataViewModel.run {
            // Checked on every resume; a forced refresh(true) is followed by reset() on the same
            // session value.
            if (userSession.value.isDebug()) {
                refresh(true)
                userSession.value.reset()
            }
        }
        // An empty query with the ALL filter is submitted on every resume.
        searchViewModel.value.submitSearch("", NewsFilterType.ALL)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerContentView.contentRecyclerView.disableChangeAnimations()
        recyclerContentView.contentRecyclerView.addOnLayoutChangeListener(
            ScrollToLatestOnLayout(this)
        )

        // Both observers use viewLifecycleOwner, so they stop with the view, not with the
        // fragment.
        dataViewModel.uiStateSubject.observe(viewLifecycleOwner, SwitchObserver(this, 1))
        dataViewModel.errorSubject.observe(viewLifecycleOwner, ObserverDispatcher(this, 0))
    }

    override fun getTabIndex(): Int = dataViewModel.structure.indexOfSection()
    /**
     * Resolved from Koin on first use and cast to VideoPlayerControls.
     */
    val navigator: Lazy<VideoPlayerControls> =
        lazy { getKoin().get(VideoPlayerControls::class, null, null) as VideoPlayerControls }
}
