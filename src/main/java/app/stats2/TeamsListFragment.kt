/*
 * Shows a team's squad in a three-column grid, with TeamsListViewModel supplying the rows.
 * TeamsListViewModelFactory builds that view model from this fragment's tabType and teamName and
 * from the TeamsViewModel of the parent fragment. setupRecyclerView adds a divider decoration
 * coloured from the theme. onViewCreated passes the view model's link events to ObserverDispatcher
 * and its URL events to teamsSettings.openExternal.
 */
package app.stats2

import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBindings
import app.databinding2.FrameSwitchBinding
import app.newsdetails.ObserverDispatcher
import app.telemetry.CalendarSettings
import app.ui.decoration.DividerDecoration
import app.ui.fragments.BaseRecyclerFragment as BaseFragment
import app.list.ListItem
import app.ui.refresh.RefreshContent
import app.home.base.BaseViewModel
import com.jalleria.R
import com.jalleria.teams.TeamsTabType
import com.galvimex.components.views2.base.container.ContainerView
import com.galvimex.coreui.views.NestedScrollableHost
import org.koin.android.ext.android.getKoin

class TeamsListFragment : BaseFragment<List<ListItem<*>>, FrameSwitchBinding>() {
    /**
     * This value is resolved from Koin when the fragment is constructed, not lazily. Koin must
     * therefore be started before any instance is created, including when the system recreates the
     * fragment.
     */
    val teamsSettings: CalendarSettings =
        getKoin().get(CalendarSettings::class, null, null) as CalendarSettings
    val tabType: TeamsTabType by lazy { requireArguments().getSerializable("TAB_TYPE") as TeamsTabType }
    val teamName: String by lazy { requireArguments().getSerializable("TEAM_NAME") as String }


    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FrameSwitchBinding {
        val itemView = inflater.inflate(R.layout.base_fragment, container, false)
        // Fails with the resource name if the inflated layout has no containerView. The root is
        // then cast to NestedScrollableHost, so the layout's root must be that type.
        if (ViewBindings.findChildViewById<ContainerView>(itemView, R.id.containerView) == null) {
            val resourceName = itemView.resources.getResourceName(R.id.containerView)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        return FrameSwitchBinding(itemView as NestedScrollableHost, 1)
    }

    override fun onPause() {
        // Scrolling back to the first row when the fragment pauses means the grid reopens at the
        // top.
        recyclerContentView.contentRecyclerView.scrollToPosition(0)
        super.onPause()
    }

    override fun createDataViewModel(): BaseViewModel<List<ListItem<*>>> =
        ViewModelProvider(this, TeamsListViewModelFactory(this)).get(TeamsListViewModel::class.java)

    fun getViewModel(): TeamsListViewModel = dataViewModel as TeamsListViewModel

    override fun showData(data: List<ListItem<*>>) = listAdapter.submitList(data)

    override fun setupRecyclerView(c: RefreshContent) {
        super.setupRecyclerView(c)
        c.contentRecyclerView.apply {
            val fragmentContext = requireContext()
            val dividerDecoration = DividerDecoration()
            val paint = Paint()
            dividerDecoration.paint = paint
            dividerDecoration.itemRect = Rect()
            // Fill colour comes from the current theme
            val value = TypedValue()
            // If colorDivider is not in the theme, resolveAttribute leaves value.data at 0, which
            // gives a fully transparent divider.
            fragmentContext.theme?.resolveAttribute(R.attr.colorDivider, value, true)
            paint.color = value.data
            paint.style = Paint.Style.FILL
            val widthPixels = fragmentContext.resources.displayMetrics.widthPixels
            val heightPixels = fragmentContext.resources.displayMetrics.heightPixels
            // The decoration gets the full display size in pixels, not the RecyclerView's size.
            dividerDecoration.screenRect = Rect(0, 0, widthPixels, heightPixels)
            addItemDecoration(dividerDecoration)
            layoutManager = GridLayoutManager(requireContext(), 3)
            isNestedScrollingEnabled = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers use viewLifecycleOwner, so they are dropped when the view is destroyed
        // and added again when it is recreated.
        getViewModel().linkEvents.observe(viewLifecycleOwner, ObserverDispatcher(this, 1))
        getViewModel().urlEvents.observe(viewLifecycleOwner) { teamsSettings.openExternal(it) }
    }
}
