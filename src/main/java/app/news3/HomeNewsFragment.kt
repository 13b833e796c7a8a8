/*
 * Shows the news tab of the home screen as a recycler list, building on HomeTabFragment. Its data
 * view model is created through Koin with a TabModulesProvider, and the dataViewModel getter
 * narrows the base instance to HomeNewsViewModel. The share view model is fetched in onAttach,
 * before onViewCreated subscribes to its share events. Each onStart logs the screen and resets the
 * activity-wide search to an empty query with the ALL filter. Each new view gets change animations
 * turned off, a layout listener, and observers for shares, item clicks and title changes.
 */
package app.news3

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.clicks.DispatchObserver
import app.dispatch2.PooledDispatcher
import app.home.base.BaseViewModel
import app.list.ListItem
import app.home2.HomeTabFragment
import app.home2.ObserverDispatcher
import app.livedata.disableChangeAnimations
import app.navigation3.Route
import app.navigation3.SearchType as NewsFilterType
import app.newsui.SearchViewModel
import app.deeplink2.VideoPlayerControls as NewsRepository
import app.share.ShareViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import com.jalleria.home.news.HomeNewsViewModel
import org.koin.android.ext.android.inject
import recycler.PoolingAdapter

class HomeNewsFragment : HomeTabFragment() {

    companion object {
        const val INITIAL_POSITION = 0
    }

    /**
     * Assigned in onAttach, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var shareViewModel: ShareViewModel
    /**
     * Screen key passed to analytics on every onStart.
     */
    private val newsKey = Route.Slot("news")

    val newsRepository: NewsRepository by inject()

    /**
     * Scoped to the activity's ViewModelStore, so the fragment shares this instance with others in
     * the same activity. The first read is in onStart, after attach, where requireActivity cannot
     * fail.
     */
    val newsFilterViewModel by lazy {
        ViewModelProvider(requireActivity(), ViewModelFactory(this)).get(
            SearchViewModel::class.java
        )
    }

    override fun createDataViewModel(): BaseViewModel<List<ListItem<*>>> {
        val tabProvider = TabModulesProvider(this)
        // The TabModulesProvider is handed to Koin as the view model's construction parameters.
        return getViewModel(clazz = HomeNewsViewModel::class, parameters = tabProvider)
    }

    /**
     * The cast holds because createDataViewModel always requests a HomeNewsViewModel.
     */
    override val dataViewModel: HomeNewsViewModel
        get() = super.dataViewModel as HomeNewsViewModel

    override val listAdapter: PooledDispatcher = PoolingAdapter()

    override fun getTabIndex(): Int = dataViewModel.structure.indexOfSection()

    override fun onStart() {
        super.onStart()
        analytics.trackScreen(requireActivity(), newsKey)
        // Runs on every start, so a query typed earlier is cleared whenever the tab becomes
        // visible again.
        newsFilterViewModel.submitSearch("", NewsFilterType.ALL)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerContentView.contentRecyclerView.disableChangeAnimations()
        recyclerContentView.contentRecyclerView.addOnLayoutChangeListener(ScrollToLastItemListener(this))
        // Observers are bound to viewLifecycleOwner, so they are removed when the view is
        // destroyed and added afresh on recreation.
        shareViewModel.shareEvents.observe(viewLifecycleOwner, ObserverDispatcher(this, 1))
        dataViewModel.itemClicks.observe(viewLifecycleOwner, DispatchObserver(this, 1))
        dataViewModel.titleRelay.observe(viewLifecycleOwner, SwitchObserver(this, 0))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        shareViewModel = getViewModel(clazz = ShareViewModel::class)
    }
}
