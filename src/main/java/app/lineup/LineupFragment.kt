/*
 * Shows the two lineup tabs in a ViewPager2 whose items come from LineupViewModel's lineups
 * LiveData. The match detail view model comes from the parent fragment and is passed into
 * LineupViewModel. The selected tab is saved in the instance state, each page change sets the tab
 * text gravity and sends a tab-click event, and onStart tracks the screen with a route built from
 * the season and match ids.
 */
package app.lineup

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.callbacks.ActionCallback2
import app.livedata.observeWithFragment
import app.peltavio.binding.TabPagerBinding
import app.navigation3.ClickSource
import app.navigation3.Route
import app.ui.fragments.BaseBindingFragment
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import match.detail.MatchDetailViewModel
import tasks.DispatchRunnable
import org.koin.core.parameter.parametersOf

class LineupFragment : BaseBindingFragment<TabPagerBinding>() {

    /**
     * Scoped to the parent fragment, so this instance is shared with it; requireParentFragment
     * throws when there is no parent.
     */
    private val peltaVioViewModel2: MatchDetailViewModel by lazy {
        getViewModel(owner = { ViewModelOwner.from(requireParentFragment()) }, clazz = MatchDetailViewModel::class)
    }
    lateinit var viewModel: LineupViewModel
    private val binding get() = viewBinding!!
    /**
     * Reads viewModel, so its first access must come after onViewCreated. For example, season "s1"
     * with ids "A" and "B" gives "livematches/s1/A - B/lineups", and a null id appears as "null".
     */
    private val lineupsRequest by lazy {
        val season = peltaVioViewModel2.selectedSeason?.id.orEmpty()
        val matchId = viewModel.matchIdLeft + " - " + viewModel.matchIdRight
        Route.Path("livematches/$season/$matchId/lineups")
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): TabPagerBinding {
        return TabPagerBinding.inflate(inflater, container)
    }

    /**
     * Only tabs 0 and 1 are touched, and a tab whose custom view is not a TextView is skipped. The
     * selected side is centered, and the other side is pushed toward the selected one.
     */
    fun updateTabGravity(position: Int) {
        val tabBar = binding.tabLayout
        
        val leftTabTextView = tabBar.getTabAt(0)?.customView as? TextView
        val rightTabTextView = tabBar.getTabAt(1)?.customView as? TextView
        
        if (position == 0) {
            leftTabTextView?.gravity = Gravity.CENTER
            rightTabTextView?.gravity = Gravity.START
        } else {
            leftTabTextView?.gravity = Gravity.END
            rightTabTextView?.gravity = Gravity.CENTER
        }
    }

    override fun onDestroyView() {
        // The adapter is cleared before super runs, so it does not stay attached to the pager of
        // the destroyed view.
        binding.pager.adapter = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        analytics.trackScreen(requireActivity(), lineupsRequest)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("currentTeamTab", binding.pager.currentItem)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Captured by the page callback and the observer; each page selection updates it, and each
        // new lineup list reapplies gravity for it. A missing key reads as 0, the same as
        // DEFAULT_TAB.
        var currentTab = savedInstanceState?.getInt("currentTeamTab") ?: DEFAULT_TAB
        val pager = binding.pager
        pager.post(DispatchRunnable(8, pager, savedInstanceState))

        viewModel = getViewModel(clazz = LineupViewModel::class) { parametersOf(peltaVioViewModel2) }
        
        // The pager, page callback, tab strategy and observer all share this one adapter; it is
        // created right away when assigned to the pager.
        val adapterLazy = lazy {
            val adapter = NewsPagerAdapter(this@LineupFragment.childFragmentManager, this@LineupFragment.viewLifecycleOwner.lifecycle)
            adapter.items = emptyList()
            adapter
        }
        
        pager.adapter = adapterLazy.value
        
        val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Publishes a fractional page position; for example, page 0 scrolled a quarter of
                // the way gives 0.25.
                viewModel.pageOffset.value = position + positionOffset
            }

            override fun onPageSelected(position: Int) {
                val pagerAdapter = adapterLazy.value
                // The label comes from the adapter's current items, so it matches whatever list
                // the observer set last.
                analytics.trackTabClick(ClickSource.ScreenEvent("lineup"), pagerAdapter.items[position].label)
                updateTabGravity(position)
                currentTab = position
            }
        }
        
        pager.registerOnPageChangeCallback(onPageChangeCallback)
        pager.offscreenPageLimit = 1
        
        val tabConfigurationStrategy = ActionCallback2<Unit>(adapterLazy, 10)
        binding.tabLayout.setupWithPager(pager, tabConfigurationStrategy)
        
        // Each emission replaces the whole list, then gravity is reapplied to the tabs present
        // after the update.
        viewModel.lineups.observeWithFragment(this) { items ->
            val adapter = adapterLazy.value
            adapter.items = items
            adapter.notifyDataSetChanged()
            updateTabGravity(currentTab)
        }
    }

    companion object {
        const val DEFAULT_TAB = 0
    }
}
