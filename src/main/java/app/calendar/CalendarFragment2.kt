/*
 * Backs the calendar tab: its HomeCalendarViewModel, created in this fragment's own store,
 * supplies the stateManager for the StateAdapter that serves as the list adapter, and its
 * structure gives the tab index. On each resume and on each name from teamNameEvents,
 * openMatchList builds a match-list route from a team id or name and reports it through
 * analytics.trackScreen, taking the live or plain feed from isLive. Resume also submits a search
 * to the activity-scoped SearchViewModel.
 */
package app.calendar

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.competitions.TeamCategory
import app.dispatch2.PooledDispatcher
import app.home.base.BaseViewModel
import app.list.ListItem
import home.calendar.adapter.StateAdapter
import app.home2.HomeTabFragment
import app.livedata.observeWithFragment
import app.match.detail.MatchItemDecoration
import app.navigation3.Route
import app.navigation3.SearchType as NewsFilterType
import app.newsui.SearchViewModel
import app.ui.dpToPxInt as getColorCompat
import app.ui.refresh.RefreshContent
import com.jalleria.R
import com.jalleria.home.calendar.HomeCalendarViewModel

class CalendarFragment2 : HomeTabFragment() {

    /**
     * Scoped to the activity, so TeamViewModelFactory runs only when the activity holds no
     * SearchViewModel yet; after that the existing one is returned.
     */
    private val teamViewModel: Lazy<SearchViewModel> = lazy {
        ViewModelProvider(
            requireActivity(),
            TeamViewModelFactory(this)
        ).get(SearchViewModel::class.java)
    }

    override val dataViewModel: HomeCalendarViewModel
        get() = super.dataViewModel as HomeCalendarViewModel

    private val calendarAdapter: Lazy<StateAdapter> = lazy { StateAdapter(dataViewModel.stateManager) }

    override val listAdapter: PooledDispatcher get() = calendarAdapter.value

    override fun createDataViewModel(): BaseViewModel<List<ListItem<*>>> {
        return ViewModelProvider(
            this,
            CalendarViewModelFactory(this)
        ).get(HomeCalendarViewModel::class.java)
    }

    override fun getTabIndex(): Int {
        return dataViewModel.structure.indexOfSection()
    }

    override fun onResume() {
        super.onResume()
        // A present team name opens the list with that name. Otherwise initTeamId is
        // used, falling back to the men's slug when it is empty.
        if (!dataViewModel.currentTeam?.name.isNullOrEmpty()) {
            openMatchList(
                dataViewModel.currentTeam?.name.orEmpty(),
                dataViewModel.isLive
            )
        } else {
            val section =
                if (dataViewModel.initTeamId.isNotEmpty()) dataViewModel.initTeamId else TeamCategory.MEN.slug
            openMatchList(section, dataViewModel.isLive)
        }
        // Runs on every resume, after the screen is tracked, with an empty query and the ALL
        // filter.
        teamViewModel.value.submitSearch("", NewsFilterType.ALL)
    }

    private fun openMatchList(teamId: String, isLive: Boolean) {
        val base = if (isLive) Route.MatchFeed.LIVE_MATCHES else Route.MatchFeed.MATCHES
        // With isLive true and teamId abc this gives the LIVE_MATCHES value followed by /abc.
        val route = Route.MatchList("${base.value}/$teamId")
        analytics.trackScreen(requireActivity(), route)
    }

    override fun setupRecyclerView(content: RefreshContent) {
        super.setupRecyclerView(content)
        // A null animator turns off RecyclerView item animations, so updated rows redraw in place.
        content.contentRecyclerView.itemAnimator = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerContentView.contentRecyclerView.addItemDecoration(
            MatchItemDecoration(getColorCompat(context!!, R.color.match_cards_divider))
        )

        // Each emitted name reports the match list screen again, using isLive as it stands at that
        // moment.
        dataViewModel.teamNameEvents.observeWithFragment(
            this@CalendarFragment2,
            { name ->
                openMatchList(name!!, dataViewModel.isLive)
            })
    }
}
