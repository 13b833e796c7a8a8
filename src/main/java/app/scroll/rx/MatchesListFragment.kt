package app.scroll.rx

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.databinding2.ContainerViewBinding
import app.list.ListItem
import app.locale.LocaleManager
import app.match.CalendarDateUI
import app.match.MatchItemMapper
import app.navigation4.BaseContentView as FlowComponent
import app.navigation4.FlowViewModel
import app.stats.StatsComponent
import com.google.android.gms.internal.pal.NavHostLookup
import app.ui.fragments.BaseRecyclerFragment
import calendar.list.MatchListAdapter
import calendarui.MatchItemClickHandler
import com.jalleria.calendar.R
import org.koin.android.ext.android.get
import java.text.SimpleDateFormat

/**
 * A page of the calendar screen (CalendarFragment's pager): the matches of the competition at "comp_ID" in the
 * screen's TeamSelectionViewModel, month by month (a calendar_date_list_item row, then that month's
 * calendar_match_list_item cells); a match opens the match centre.
 */
class MatchesListFragment : BaseRecyclerFragment<TeamData?, ContainerViewBinding>() {

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): ContainerViewBinding =
        ContainerViewBinding.inflate(inflater, container)

    override fun createDataViewModel(): TeamSelectionViewModel =
        ViewModelProvider(requireParentFragment(), ViewModelFactory())[TeamSelectionViewModel::class.java]

    override fun showData(data: TeamData?) {
        val page = data?.items?.getOrNull(requireArguments().getInt("comp_ID")) ?: return
        val mapper = MatchItemMapper(get(), get())
        val month = SimpleDateFormat("MMMM yyyy", get<LocaleManager>().locale)
        // the navigator on the screen's flow, as the home calendar's (CalendarViewModelFactory)
        val clicks = MatchItemClickHandler(data.selectedTeam.id) {
            get<StatsComponent>().also { (it as FlowComponent).attach(ViewModelProvider(NavHostLookup.navHostFragment(this))[FlowViewModel::class.java]) }
        }
        listAdapter.submitList(page.matches.groupBy { month.format(it.match.date) }.flatMap { (name, matches) ->
            listOf(ListItem(name, CalendarDateUI(name), R.layout.calendar_date_list_item)) +
                matches.map { MatchListAdapter(mapper.invoke(it, false), clicks) }
        })
    }
}
