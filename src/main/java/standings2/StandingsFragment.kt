package standings2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import app.R
import app.databinding.StandingsBinding
import app.livedata.addBottomInsetsPadding
import app.selvino.PeltaVioViewModel
import app.navigation3.Route
import app.ui.fragments.BaseRecyclerFragment as BaseFragment
import app.util.AppUtils
import com.google.android.gms.internal.pal.Ua_2
import standings.StandingsViewModel

class StandingsFragment : BaseFragment() {
    /**
     * Missing arguments or a missing key give an empty season id instead of a crash.
     */
    private val seasonId by lazy { arguments?.getString("EXTRA_SEASON_ID") ?: "" }
    /**
     * Shares the parent fragment's PeltaVioViewModel, so this fragment must be hosted as a
     * child, or requireParentFragment throws.
     */
    private val viewModel by viewModels<PeltaVioViewModel>(ownerProducer = { requireParentFragment() })
    /**
     * Example: slug "abc" and title "t" give "livematches/abc/t/standings". The route is built
     * once, on first access.
     */
    private val standingsArgs by lazy {
        val alias = viewModel.peltaVioViewModel.team?.slug ?: ""
        val k = viewModel.buildTitle()
        val s = "livematches/${alias}/${k}"
        Route.RouteSlotM(s + "/standings")
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return StandingsBinding.inflate(inflater, container)
    }

    override fun createViewModel(): StandingsViewModel {
        return AppUtils.getViewModel(this, StandingsViewModel::class) {
            val competitionId = viewModel.peltaVioViewModel.competitionId
            val competitionAlias = viewModel.peltaVioViewModel.team?.slug ?: ""
            // Competition id, season id, alias: the arguments are positional, so the order
            // matters.
            val p = arrayOf(competitionId, seasonId, competitionAlias)
            Ua_2.y(*p)
        }
    }

    override fun getViewModel(): StandingsViewModel {
        return super.getViewModel() as StandingsViewModel
    }

    override fun onResume() {
        super.onResume()
        analytics.trackScreen(requireActivity(), standingsArgs)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentView.contentRecyclerView.clipToPadding = false
        val v = contentView.contentRecyclerView
        // The fixed bottom padding with clipToPadding off lets the last rows scroll past
        // overlapping UI. Insets padding is added after it is set.
        val padding = resources.getDimensionPixelSize(R.dimen.dp115)
        v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, padding)
        contentView.contentRecyclerView.addBottomInsetsPadding()
    }
}
