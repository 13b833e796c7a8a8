package app.stats2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProviders
import app.binding.BindingUtils
import app.databinding.ScrollableHostBinding
import app.errors.LoadStatsViewModel
import app.teams.TeamItem
import app.ui.fragments.BaseRecyclerFragment as BaseFragment
import com.galvimex.components.views2.base.container.ContainerView
import com.jalleria.teams.StatsTabType
import kotlin.jvm.internal.k_2

class StatsListFragment : BaseFragment<List<Any?>, ScrollableHostBinding, StatsPresenter>() {
    val statsSettings: StatsTabType by lazy { requireArguments().getSerializable("TAB_TYPE") as StatsTabType }
    val teamType: TeamItem by lazy { requireArguments().getSerializable("TEAM") as TeamItem }
    /**
     * The season id is stored as a Serializable. A missing key makes the String cast throw on
     * first access.
     */
    val seasonId: String by lazy { requireArguments().getSerializable("SEASON_ID") as String }
    val viewModelLazy: LoadStatsViewModel by lazy {
        k_2.u(this, LoadStatsViewModel::class, { requireParentFragment() }) as LoadStatsViewModel
    }

    /**
     * Inflation fails fast with the resource name if the layout has no container view.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ScrollableHostBinding {
        val itemView = inflater.inflate(R.layout.fragment_scrollable_host, container, false)
        if (BindingUtils.findChildView<ContainerView>(itemView, R.id.container) == null) {
            val resourceName = itemView.resources.getResourceName(R.id.container)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        return ScrollableHostBinding(itemView as FrameLayout, 1)
    }

    override fun createViewModel(): StatsPresenter =
        ViewModelProviders.of(this, StatsViewModelFactory(this)).get(StatsPresenter::class.java)

    override fun getViewModel(): StatsPresenter = super.getViewModel() as StatsPresenter

    override fun showStats(stats: List<Any?>?) {
        // A null list and an empty list are treated alike and show the no-data message instead of
        // content.
        if (stats.isNullOrEmpty()) {
            // Resource 0 removes the screen background while the error is shown.
            contentRoot().setBackgroundResource(0)
            val screenState = getViewModel().screenState
            screenState.showError(screenState.noDataMessage)
        } else {
            // The background is restored before content is handed to the base class.
            contentRoot().setBackgroundResource(R.drawable.bg_screen)
            super.showStats(stats)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
