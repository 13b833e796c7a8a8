/*
 * Shows a season's results list inside a parent fragment. The season id comes from the arguments,
 * and the shared match view model comes from the parent fragment's ViewModelProvider. Both pass
 * through ResultsArgsBuilder into Koin to build ResultsViewModel, whose published lists reach the
 * adapter through showData. On tablets the list becomes a two-column grid: the header row spans
 * both columns, and the spacing depends on orientation. Screen tracking uses a route built from
 * the parent's current competition and match.
 */
package peltavio.results

import org.koin.androidx.viewmodel.ext.android.getViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.list.ListItem
import androidx.recyclerview.widget.GridLayoutManager
import app.databinding2.ContainerViewBinding as ContentViewBinding
import app.ui.decoration.EdgeSpacingDecoration as ItemSpacingDecoration
import app.livedata.addBottomInsetsPadding
import app.ui.fragments.BaseRecyclerFragment as BaseFragment
import app.navigation3.Route
import app.selvino.PeltaVioViewModel as TeamStatsViewModel
import app.ui.dpToPx
import androidx.viewbinding.ViewBinding
import com.jalleria.R

class SeasonResultsFragment : BaseFragment<List<ListItem<*>>, ViewBinding>() {

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding = ContentViewBinding.inflate(inflater, container)

    /**
     * Empty when the arguments or the key are missing. The key is the same one
     * SeasonIdBundleSetter writes.
     */
    val seasonId: String by lazy {
        arguments?.getString("EXTRA_SEASON_ID").orEmpty()
    }

    /**
     * Scoped to the parent fragment, so this is the instance the parent uses.
     * requireParentFragment throws if there is no parent.
     */
    val teamStatsViewModel: TeamStatsViewModel by lazy(
        ResultsViewModelInitializer(this, ParentFragmentInitializer(this))
    )

    /**
     * Built once on first access, so it reflects the competition and match at the first onResume.
     */
    val resultsParams: Route.Results by lazy {
        val competitionId = teamStatsViewModel.peltaVioViewModel.competitionData?.id ?: ""
        val matchId = teamStatsViewModel.peltaVioViewModel.matchLiveData.value?.matchId
        Route.Results("livematches/$competitionId/$matchId/results")
    }

    private class ParentFragmentInitializer(private val fragment: SeasonResultsFragment) : () -> Fragment {
        override fun invoke(): Fragment = fragment.requireParentFragment()
    }

    /**
     * ResultsArgsBuilder reads teamStatsViewModel and seasonId, so both must be resolvable when
     * the view model is created.
     */
    override fun createDataViewModel(): ResultsViewModel =
        getViewModel(clazz = ResultsViewModel::class, parameters = ResultsArgsBuilder(this))

    /**
     * Casts the base class's instance, which createDataViewModel supplies as a ResultsViewModel.
     */
    override val dataViewModel: ResultsViewModel get() = super.dataViewModel as ResultsViewModel

    /**
     * Hands each list published by the view model to the adapter.
     */
    override fun showData(data: List<ListItem<*>>) = listAdapter.submitList(data)

    private val binding get() = recyclerContentView

    private class ResultsViewModelInitializer(
        private val fragment: Fragment,
        private val parentInitializer: () -> Fragment
    ) : () -> TeamStatsViewModel {
        /**
         * Each call queries the provider again; the lazy delegate keeps only the first result.
         */
        override fun invoke(): TeamStatsViewModel =
            ViewModelProvider(parentInitializer())[TeamStatsViewModel::class.java]
    }

    override fun onResume() {
        super.onResume()
        // Tracks the screen on every resume, not only the first.
        analytics.trackScreen(requireActivity(), resultsParams)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Off tablets, the layout manager is left as it is.
        if (isTabletLayout()) {
            val gridLayoutManager = GridLayoutManager(requireContext(), 2)
            gridLayoutManager.spanSizeLookup = ResultsSpanSizeLookup()
            binding.contentRecyclerView.layoutManager = gridLayoutManager
            if (isTabletLayout()) {
                // Landscape and portrait use different dp spacings, each converted to pixels for
                // the current screen density.
                if (isLandscapeLayout()) {
                    binding.contentRecyclerView.addItemDecoration(
                        ItemSpacingDecoration(
                            0,
                            requireContext().dpToPx(20f).toInt(),
                            requireContext().dpToPx(10f).toInt(),
                            requireContext().dpToPx(10f).toInt(),
                            0,
                            requireContext().dpToPx(10f).toInt(),
                            0
                        )
                    )
                } else {
                    binding.contentRecyclerView.addItemDecoration(
                        ItemSpacingDecoration(
                            requireContext().dpToPx(10f).toInt(),
                            0,
                            requireContext().dpToPx(10f).toInt(),
                            requireContext().dpToPx(14f).toInt(),
                            0,
                            requireContext().dpToPx(14f).toInt(),
                            0
                        )
                    )
                }
            } else {
                binding.contentRecyclerView.addItemDecoration(
                    ItemSpacingDecoration(
                        requireContext().dpToPx(0f).toInt(),
                        0,
                        requireContext().dpToPx(10f).toInt(),
                        requireContext().dpToPx(14f).toInt(),
                        0,
                        requireContext().dpToPx(14f).toInt(),
                        0
                    )
                )
            }
        }
        // With clipToPadding off, rows scroll through the R.dimen.dp115 bottom padding instead of
        // being cut at its edge, so the last row can scroll clear of it.
        binding.contentRecyclerView.clipToPadding = false
        val contentRecyclerView = binding.contentRecyclerView
        val dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.dp115)
        contentRecyclerView.setPadding(
            contentRecyclerView.paddingLeft,
            contentRecyclerView.paddingTop,
            contentRecyclerView.paddingRight,
            dimensionPixelSize
        )
        binding.contentRecyclerView.addBottomInsetsPadding()
    }

    // The first item (the header) spans both grid columns.
    private class ResultsSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        /**
         * Every other position takes one span, so match rows sit two to a row.
         */
        override fun getSpanSize(position: Int): Int = if (position == INITIAL_INDEX) 2 else 1
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}
