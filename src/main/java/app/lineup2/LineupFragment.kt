/*
 * Shows one team's lineup rows in a RecyclerView and keeps its scroll state in step with a
 * LineupViewModel shared through the parent fragment. createDataViewModel builds a
 * LineupTeamViewModel from the shared model, the is_home_team argument and a navigator. showData
 * hands that model's rows to the list adapter. Two scroll listeners run on the same list: one adds
 * each dy to this page's scrollOffset and re-applies the shared page offset to the field view. The
 * other, attached only while resumed, adds dy to the shared tabIndex. sectionObserver follows
 * tabIndex only while the page isn't resumed.
 */
package app.lineup2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.ContainerViewBinding as LayoutRefreshViewBinding
import app.home.base.BaseViewModel
import app.list.ListItem
import com.jalleria.R
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.lineup.LineupViewModel
import app.livedata.addBottomInsetsPadding
import app.livedata.observeWithFragment
import app.navigation4.BaseContentView
import app.navigation4.FlowViewModel as NavigationHost
import app.news3.SwitchObserver
import app.ui.fragments.BaseRecyclerFragment as BaseFragment
import app.ui.refresh.RefreshContent
import helpers.ArgsHelper as FragmentLookup
import com.google.android.gms.internal.pal.NavHostLookup
import com.jalleria.peltavio.lineup.view.LineupsConstraintLayoutView
import lineup.ui.LineupFieldAdapter
import ui.contract.ContentView
import org.koin.core.parameter.parametersOf
import org.koin.android.ext.android.getKoin
import androidx.viewbinding.ViewBinding

/**
 * Show home or away team lineup
 */
class LineupFragment : BaseFragment<List<ListItem<*>>, ViewBinding>() {

    /**
     * Obtained with the parent fragment as owner, so every LineupFragment under that parent gets
     * the same instance and shares tabIndex and pageOffset. requireParentFragment throws if there
     * is no parent fragment, and lazy delays that check until first use.
     */
    private val lineupsViewModel: LineupViewModel by lazy {
        getViewModel(owner = { ViewModelOwner.from(requireParentFragment()) }, clazz = LineupViewModel::class)
    }

    val viewModel: LineupTeamViewModel
        get() = dataViewModel as LineupTeamViewModel

    override fun createViewBinding(inflater: LayoutInflater, parent: ViewGroup?): ViewBinding =
        LayoutRefreshViewBinding.inflate(inflater, parent)

    override fun createDataViewModel(): BaseViewModel<List<ListItem<*>>> {
        // The parameter lambda runs when Koin creates the model. parametersOf must keep
        // LineupTeamViewModel's constructor order: shared lineups model, home flag, navigator.
        return getViewModel(clazz = LineupTeamViewModel::class) {
            val peltaVioLineupsViewModel = lineupsViewModel
            // Read under the key HomeTeamArgumentSetter writes. requireArguments throws when there
            // are no arguments, and getBoolean gives false for a missing key, which selects
            // awayStats in the view model.
            val isHomeTeam = requireArguments().getBoolean("is_home_team")
            val parentFragment = NavHostLookup.navHostFragment(this)
            // The ContentView from Koin is cast to BaseContentView so it can be attached to the
            // NavigationHost found from the navigation host fragment before the view model
            // receives it.
            val navigator = getKoin().get(ContentView::class, null, null) as BaseContentView
            navigator.attach(FragmentLookup.find(parentFragment, NavigationHost::class.java) as NavigationHost)
            parametersOf(peltaVioLineupsViewModel, isHomeTeam, navigator)
        }
    }

    override fun showData(data: List<ListItem<*>>) = listAdapter.submitList(data)

    /**
     * Drops sectionObserver, which onPause may have registered with observeForever; such an
     * observer isn't lifecycle-bound and would keep receiving tabIndex changes after the view is
     * gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        lineupsViewModel.tabIndex.removeObserver(sectionObserver)
    }

    override fun onPause() {
        super.onPause()
        recyclerContentView.contentRecyclerView.removeOnScrollListener(positionScrollListener)
        // Once paused, this page stops writing tabIndex and starts following it through
        // sectionObserver.
        lineupsViewModel.tabIndex.observeForever(sectionObserver)
    }

    override fun onResume() {
        super.onResume()
        // Removed before the write below so sectionObserver isn't called for this page's own
        // value. tabIndex is then reset to this page's scrollOffset, e.g. 240 after this list was
        // scrolled 240 px.
        lineupsViewModel.tabIndex.removeObserver(sectionObserver)
        recyclerContentView.contentRecyclerView.addOnScrollListener(positionScrollListener)
        lineupsViewModel.tabIndex.value = viewModel.scrollOffset
    }

    private val positionScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Adds each vertical delta to the shared value, starting from DEFAULT_POSITION when it
            // has none: no value and dy 30 gives 30, and 120 with dy -20 gives 100.
            lineupsViewModel.tabIndex.value = (lineupsViewModel.tabIndex.value ?: DEFAULT_POSITION) + dy
        }
    }

    private val sectionObserver = SwitchObserver(this, 2)

    private val offsetScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // The sum lives in the view model, so it outlives the view. The field view's offset is
            // re-applied after every scroll step, using 0f when pageOffset has no value.
            viewModel.scrollOffset = (viewModel.scrollOffset + dy)
            updateLineupOffsets(this@LineupFragment, offset = lineupsViewModel.pageOffset.value ?: 0f)
        }
    }

    override fun setupRecyclerView(viewBinding: RefreshContent) {
        super.setupRecyclerView(viewBinding)
        // With clipToPadding off, rows scroll into the bottom padding set next instead of being
        // cut at its edge.
        viewBinding.contentRecyclerView.clipToPadding = false
        viewBinding.contentRecyclerView.setPadding(
            viewBinding.contentRecyclerView.paddingLeft,
            viewBinding.contentRecyclerView.paddingTop,
            viewBinding.contentRecyclerView.paddingRight,
            resources.getDimensionPixelSize(R.dimen.bottom_padding_after_football_bottom_bar_with_header)
        )
        viewBinding.contentRecyclerView.addBottomInsetsPadding()
        // This listener stays for the view's lifetime, unlike positionScrollListener, which
        // onResume adds and onPause removes. clipChildren off lets children draw past their own
        // bounds.
        viewBinding.contentRecyclerView.addOnScrollListener(offsetScrollListener)
        viewBinding.contentRecyclerView.clipChildren = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe call leaves pages without a refresh layout untouched; otherwise pull-to-refresh
        // is turned off.
        recyclerContentView.contentRefreshLayout?.isEnabled = false
        lineupsViewModel.tabIndex.observeForever(sectionObserver)
        // Each page offset emitted is pushed to the visible field view through
        // updateLineupOffsets.
        lineupsViewModel.pageOffset.observeWithFragment(this) { offset ->
            updateLineupOffsets(this, offset!!)
        }
    }

    companion object {

        /**
         * Starting value for tabIndex when it has no value yet.
         */
        const val DEFAULT_POSITION = 0

        /**
         * Scans the attached children in layout order for the first one whose adapter position is
         * in range and whose list item is a LineupFieldAdapter. It casts that child to
         * LineupsConstraintLayoutView and sets its offset; with no match nothing changes. Example:
         * children 0 to 3 at positions 5 to 8, with the field item at 6, picks child 1.
         */
        private fun updateLineupOffsets(
            fragment: LineupFragment,
            offset: Float
        ) = (0 until fragment.recyclerContentView.contentRecyclerView.childCount).firstOrNull { i ->
            val holderPosition = fragment.recyclerContentView.contentRecyclerView.getChildAt(i).run {
                fragment.recyclerContentView.contentRecyclerView.getChildAdapterPosition(this)
            }
            // getChildAdapterPosition returns -1 (NO_POSITION) for children being removed, so both
            // bounds are checked before getItem.
            holderPosition >= 0 && holderPosition < fragment.listAdapter.itemCount && fragment.listAdapter.getItem(holderPosition) is LineupFieldAdapter
        }?.run {
            val view = fragment.recyclerContentView.contentRecyclerView.getChildAt(this) as LineupsConstraintLayoutView
            view.offset = offset
        }
    }
}
