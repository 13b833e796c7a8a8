/*
 * Shows one tab of statistics as a list and passes the tab type, team and season from its
 * arguments to StatsPresenter through StatsViewModelFactory. The LoadStatsViewModel is scoped to
 * the parent fragment, so sibling tabs under that parent share one instance. showData either
 * submits the rows to the list adapter or switches the screen to its no-data error.
 */
package app.stats2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import app.databinding.ScrollableHostBinding
import app.errors.LoadStatsViewModel
import app.teams.TeamItem
import app.ui.fragments.BaseRecyclerFragment as BaseFragment
import com.galvimex.components.views2.base.container.ContainerView
import com.jalleria.teams.StatsTabType
import app.home.base.BaseViewModel
import app.list.ListItem
import com.jalleria.R

class StatsListFragment : BaseFragment<List<ListItem<*>>, ScrollableHostBinding>() {
    /**
     * Arguments are read lazily on first access, which happens inside StatsViewModelFactory. Each
     * key must be present with the right type, or the cast fails there.
     */
    val statsSettings: StatsTabType by lazy { requireArguments().getSerializable("TAB_TYPE") as StatsTabType }
    val teamType: TeamItem by lazy { requireArguments().getSerializable("TEAM") as TeamItem }
    val seasonId: String by lazy { requireArguments().getSerializable("SEASON_ID") as String }
    val viewModelLazy: LoadStatsViewModel by lazy {
        ViewModelProvider(requireParentFragment())[LoadStatsViewModel::class.java]
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): ScrollableHostBinding {
        val itemView = inflater.inflate(R.layout.scrollable_host, container, false)
        // Fails fast with the resource name when the inflated layout lacks containerView, before
        // the binding is built.
        if (ViewBindings.findChildViewById<ContainerView>(itemView, R.id.containerView) == null) {
            val resourceName = itemView.resources.getResourceName(R.id.containerView)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        return ScrollableHostBinding(itemView as FrameLayout, 1)
    }

    override fun createDataViewModel(): BaseViewModel<List<ListItem<*>>> =
        ViewModelProvider(this, StatsViewModelFactory(this)).get(StatsPresenter::class.java)

    fun getViewModel(): StatsPresenter = dataViewModel as StatsPresenter

    override fun showData(stats: List<ListItem<*>>) {
        // When the list is empty, the screen background is dropped and the presenter's no-data
        // message is shown instead of an empty list.
        if (stats.isNullOrEmpty()) {
            containerView.setBackgroundResource(0)
            val screenState = getViewModel().contentState
            screenState.showError(screenState.noDataMessage)
        } else {
            containerView.setBackgroundResource(R.drawable.bg_screen)
            listAdapter.submitList(stats)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
