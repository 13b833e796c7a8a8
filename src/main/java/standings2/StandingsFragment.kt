/*
 * Shows a competition's standings list for one season. The season id comes from the fragment
 * arguments, and the team id and competition slug come from the parent's shared view model. These
 * values feed the Koin-built StandingsViewModel and a route that is sent to analytics on each
 * resume. The list gets a fixed bottom padding with clipping turned off.
 */
package standings2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.list.ListItem
import app.R
import app.databinding2.ContainerViewBinding as StandingsBinding
import app.livedata.addBottomInsetsPadding
import app.selvino.PeltaVioViewModel
import app.navigation3.Route
import app.ui.fragments.BaseRecyclerFragment as BaseFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import standings.StandingsViewModel
import org.koin.core.parameter.parametersOf
import androidx.viewbinding.ViewBinding

class StandingsFragment : BaseFragment<List<ListItem<*>>, ViewBinding>() {
    /**
     * Empty when the fragment has no arguments or no season id.
     */
    private val seasonId by lazy { arguments?.getString("EXTRA_SEASON_ID") ?: "" }
    /**
     * Shares the parent fragment's PeltaVioViewModel, so this fragment must be hosted as a
     * child, or requireParentFragment throws.
     */
    private val viewModel by viewModels<PeltaVioViewModel>(ownerProducer = { requireParentFragment() })
    /**
     * Built once, on the first onResume. With slug "abc" and buildTitle() returning "t1", the
     * route path is "livematches/abc/t1/standings". A missing slug leaves an empty segment.
     */
    private val standingsArgs by lazy {
        val alias = viewModel.peltaVioViewModel.competitionData?.slug ?: ""
        val k = viewModel.buildTitle()
        val s = "livematches/${alias}/${k}"
        Route.RouteSlotM(s + "/standings")
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return StandingsBinding.inflate(inflater, container)
    }

    /**
     * Parameters reach Koin in this order: the parent's optaTeamId, the season id, then the
     * competition slug.
     */
    override fun createDataViewModel(): StandingsViewModel {
        return getViewModel(clazz = StandingsViewModel::class) {
            val competitionId = viewModel.peltaVioViewModel.optaTeamId
            val competitionAlias = viewModel.peltaVioViewModel.competitionData?.slug ?: ""
            val p = arrayOf(competitionId, seasonId, competitionAlias)
            parametersOf(*p)
        }
    }

    /**
     * Narrows the base property's type. The cast holds because createDataViewModel returns a
     * StandingsViewModel.
     */
    override val dataViewModel: StandingsViewModel
        get() = super.dataViewModel as StandingsViewModel

    override fun showData(data: List<ListItem<*>>) = listAdapter.submitList(data)

    override fun onResume() {
        super.onResume()
        analytics.trackScreen(requireActivity(), standingsArgs)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clipping is turned off so rows draw into the bottom padding while scrolling. The dp115
        // value replaces the existing bottom padding before addBottomInsetsPadding is applied.
        recyclerContentView.contentRecyclerView.clipToPadding = false
        val v = recyclerContentView.contentRecyclerView
        val padding = resources.getDimensionPixelSize(R.dimen.dp115)
        v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, padding)
        recyclerContentView.contentRecyclerView.addBottomInsetsPadding()
    }
}
