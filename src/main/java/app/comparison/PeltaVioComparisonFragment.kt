/*
 * Shows the head-to-head comparison screen for a match inside a grid container, backed by a
 * PeltaVioComparisonViewModel that Koin builds with the popup view model as its parameter. Each
 * time the fragment starts, a route built once from the competition id and header title is
 * reported to analytics, and on wide layouts the content view gets fixed side margins.
 */
package app.comparison

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.entitlement.ui.BaseGridFragment
import app.home.base.BaseViewModel
import app.navigation3.Route
import app.databinding2.ContainerViewBinding
import org.koin.core.parameter.parametersOf

public class PeltaVioComparisonFragment : BaseGridFragment() {
    /**
     * Built on first use in onStart and reused after that; competition id "c1" and title "t" give
     * "livematches/c1/t/comparison", and null competition data leaves an empty segment,
     * "livematches//t/comparison".
     */
    private val comparisonRequest by lazy {
        val home: String = getPopupViewModel().competitionData?.id ?: ""
        val event: String = getHeaderTitle()
        val slot: String = "livematches/".plus(home).plus("/").plus(event).plus("/comparison")
        Route.Comparison(slot)
    }

    public override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return ContainerViewBinding.inflate(inflater, container)
    }

    public override fun createViewModel(): BaseViewModel<*> {
        // This is Koin's getViewModel extension with a class argument, not the no-argument
        // override below, so there is no recursion.
        return getViewModel(clazz = PeltaVioComparisonViewModel::class) {
            parametersOf(getPopupViewModel())
        } as PeltaVioComparisonViewModel
    }

    public override fun getViewModel(): PeltaVioComparisonViewModel {
        return super.getViewModel() as PeltaVioComparisonViewModel
    }

    public override fun onStart() {
        super.onStart()
        analytics.trackScreen(requireActivity(), comparisonRequest)
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isWideLayout()) {
            contentView().layoutParams = (contentView().layoutParams as ViewGroup.MarginLayoutParams).apply {
                // setMarginStart takes pixels, so these margins do not scale with screen density.
                this@apply.setMarginStart(146)
                this@apply.setMarginEnd(146)
            }
        }
    }
}
