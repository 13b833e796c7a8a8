/*
 * Base fragment for one home tab: it shows a list of items in a recycler and, only while its own
 * tab is selected, reports the list's scroll position to a HomeViewModel shared through the parent
 * fragment. Subclasses supply the tab index, and isCurrentTab compares it with the selected tab,
 * treating no selection as false. Scroll state is recomputed on resume, on each scroll event, on
 * pager page changes and on refresh requests from the shared model. The scroll subscription and
 * pager observer are attached in onResume and released in onDestroyView.
 */
package app.home2

import com.jalleria.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import app.databinding.ScrollableHostBinding
import app.home.HomeViewModel
import app.home.base.HomePagerViewModel
import extensions.applyInsetsPadding
import app.livedata.observeWithFragment
import app.ui.dpToPx
import app.list.ListItem
import app.ui.fragments.BaseRecyclerFragment
import helpers.ArgsHelper
import com.google.android.gms.internal.pal.NavHostLookup
import com.jakewharton.rxbinding3.recyclerview.scrollEvents
import com.jalleria.home.base.BaseHomePagerViewModel
import io.reactivex.disposables.Disposable
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.viewModel

abstract class HomeTabFragment : BaseRecyclerFragment<List<ListItem<*>>, ScrollableHostBinding>() {
    override fun createViewBinding(inflater: LayoutInflater, parentView: ViewGroup?): ScrollableHostBinding {

        return ScrollableHostBinding.inflate(
            inflater, parentView, false
        )
    }

  /**
   * Scoped to the parent fragment, so every tab under the same parent shares one instance and its
   * selection and scroll state.
   */
  val homeViewModel: HomeViewModel by viewModel(owner = { ViewModelOwner.from(requireParentFragment()) })

  private val pagerViewModel by lazy {
        ArgsHelper.find(NavHostLookup.navHostFragment(this), HomePagerViewModel::class.java)
 }

    protected abstract fun getTabIndex(): Int

    override fun showData(data: List<ListItem<*>>) = listAdapter.submitList(data)

    private var scrollSubscription: Disposable? = null

    private val lifecycleObserver = Observer<Any?> { updateScrollState() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        homeViewModel.scrollStateRefresh.observe(viewLifecycleOwner, Observer { updateScrollState() })

        // Stores the bottom system inset plus 8dp as bottom spacing, e.g. a 48px inset at density
        // 2 gives 48 + 16 = 64px; the insets are returned unchanged.
        recyclerContentView.contentRecyclerView.applyInsetsPadding { rv, insets, initialPadding ->
            val model = dataViewModel as BaseHomePagerViewModel
            val bottomSpacing = model.bottomSpaceData
            bottomSpacing.set(insets.systemWindowInsetBottom + dpToPx(requireContext(), 8F).toInt())
            insets
        }
        val model = dataViewModel as BaseHomePagerViewModel
        model.refreshSignal.observe(viewLifecycleOwner, Observer<NavDirections> { findNavController().navigate(it) })

        // When another tab becomes selected, this list jumps back to its first item, so it starts
        // at the top when shown again.
        homeViewModel.selectedTab.observeWithFragment(this) {

            if (!isCurrentTab()) {
                recyclerContentView.contentRecyclerView.scrollToPosition(DEFAULT_INDEX)
            }
        }

        // The !! throws if the inflated layout has no such button.
        view.findViewById<TextView>(R.id.buttonShowMatches)!!.setOnClickListener {
            homeViewModel.showMatches()
        }

        dataViewModel.let {
            if (it is LifecycleObserver) {
                viewLifecycleOwner.lifecycle.addObserver(it)
            }
        }
    }

    private fun updateScrollState() {
        if (isCurrentTab()) {
            // At density 2 (30dp = 60px), an offset of 100 gives atTop false, scrollOffset -100
            // and collapsed false, while an offset of 0 gives true, 0 and true. Collapsed is
            // written only when it changes, so its observers are not re-notified with the same
            // value.
            homeViewModel.setAtTop(recyclerContentView.contentRecyclerView.computeVerticalScrollOffset() == 0)
            homeViewModel.scrollOffset.value = -recyclerContentView.contentRecyclerView.computeVerticalScrollOffset()
            if (recyclerContentView.contentRecyclerView.computeVerticalScrollOffset().toFloat() > dpToPx(requireContext(), 30f)) {
                if (homeViewModel.collapsed.value != false) {
                    homeViewModel.collapsed.value = false
                }
            } else {
                if (homeViewModel.collapsed.value != true) {
                    homeViewModel.collapsed.value = true
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        updateScrollState()
        val eventsObservable = recyclerContentView.contentRecyclerView.scrollEvents()
        // onResume can run many times for one view, so the old subscription is disposed first to
        // keep a single scroll listener.
        scrollSubscription?.dispose()
        val subscription = eventsObservable.subscribe { updateScrollState() }
        scrollSubscription = subscription


        pagerViewModel.pageSelection.observe(viewLifecycleOwner, lifecycleObserver)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        scrollSubscription?.dispose()
        pagerViewModel.pageSelection.removeObserver(lifecycleObserver)
    }

    fun isCurrentTab(): Boolean {
        val pageId = getTabIndex()
        return (homeViewModel.selectedTab.value?.equals(pageId) == true)
    }

    companion object { private const val DEFAULT_INDEX = 0 }
}
