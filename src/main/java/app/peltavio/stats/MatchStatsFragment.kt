/*
 * Shows a match's statistics grid in a ContainerViewBinding, backed by a PeltaVioStatsViewModel
 * that Koin creates with the popup view model as a parameter. Each resume reports a screen route
 * to analytics, built from the competition id and matchId. Landscape layouts add side margins to
 * the content view.
 */
package app.peltavio.stats

import org.koin.androidx.viewmodel.ext.android.getViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding2.ContainerViewBinding
import app.entitlement.ui.BaseGridFragment
import app.navigation3.Route
import org.koin.core.parameter.parametersOf

class MatchStatsFragment : BaseGridFragment() {

    override fun getViewModel(): PeltaVioStatsViewModel =
        super.getViewModel() as PeltaVioStatsViewModel

    /**
     * The result of getPopupViewModel is handed to Koin as the creation parameter, and the
     * returned instance is cast to the stats view model.
     */
    override fun createViewModel() = getViewModel(clazz = PeltaVioStatsViewModel::class) {
        parametersOf(getPopupViewModel())
    } as PeltaVioStatsViewModel

    override fun createViewBinding(inflater: LayoutInflater, parent: ViewGroup?) =
        ContainerViewBinding.inflate(inflater, parent)

    /**
     * The route is built once, on first access, which happens in onResume. A missing competition
     * id leaves an empty segment, so matchId 42 gives livematches//42/stats.
     */
    private val statsRequest = lazy { Route.RouteSlotN("livematches/${getPopupViewModel().competitionData?.id.orEmpty()}/${matchId}/stats") }

    override fun onResume() {
        super.onResume()
        analytics.trackScreen(requireActivity(), statsRequest.value)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isLandscapeLayout()) { // horizontal margins around the content view
            with(requireContentView()) {
                val params = layoutParams as ViewGroup.MarginLayoutParams
                // setMarginStart takes pixels, so 120 is not scaled by screen density.
                params.setMarginStart(120)
                params.setMarginEnd(120)
                // Assigning layoutParams again makes the view request a layout, so the new margins
                // take effect.
                layoutParams = params
            }
        }
    }

    companion object {
        const val INITIAL_PAGE = 0
    }
}
