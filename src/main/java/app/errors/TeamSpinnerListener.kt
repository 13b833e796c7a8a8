/*
 * Handles a team pick in the teams screen's spinner: it marks stats as loading, stores the chosen
 * TeamItem, starts two API loads whose results update the TeamsViewModel, rebinds the tab builder
 * to filters and reports a screen to analytics. Each load is held in a disposable that is disposed
 * before being replaced, so after a quick change of team only the newest team's responses reach
 * the view model. Both loads fetch with ONLY_API.
 */
package app.errors

import android.view.View
import android.widget.AdapterView
import data.source.FetchStrategy as FetchPolicy
import app.loader.toObservable
import app.livedata.observeWithFragment
import app.navigation3.NamedRoute
import app.navigation3.Route
import app.teams.TeamItem
import com.jalleria.teams.TeamTabsInit
import com.jalleria.teams.TeamsFragment

class TeamSpinnerListener(
    private val fragment: TeamsFragment,
    private val teams: List<TeamItem>
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        fragment.loadStatsDataViewModel.isLoading.value = true
        // position indexes the list given to the constructor, so that list must be in the same
        // order as the spinner's items.
        fragment.currentItem = teams[position]
        fragment.currentItem?.let { item ->
            with(fragment.dataViewModel) {
                teamKey = item.tag

                val url = item.shortName
                val teamId = item.optaId

                teamsDisposable?.dispose()
                // Player data is fetched by shortName, while the season load and SquadStats use
                // optaId.
                teamsDisposable = api.value.loadPlayer(url)
                    .toObservable(FetchPolicy.ONLY_API)
                    .map(TeamStatsExtractor.instance)
                    .observeBuffered()
                    .subscribe(SquadStatsUpdater(this, teamId), TeamsErrorLogger.instance)

                playersDisposable?.dispose()
                playersDisposable = api.value.loadSeason(teamId)
                    .toObservable(FetchPolicy.ONLY_API)
                    .map(TeamInfoExtractor.instance)
                    .observeBuffered()
                    .subscribe(CompetitionsUpdater(this), TeamsErrorLogger.instance)

                // The earlier observers go, so a single observer tied to the fragment rebuilds
                // the tabs for this team.
                filters.removeObservers(fragment.viewLifecycleOwner)
                filters.observeWithFragment(fragment, TeamTabsInit(fragment))
                when {
                    // Wide layouts report team/<teamName>; compact ones report
                    // stadium/teams/<teamName>/home, so team X gives stadium/teams/X/home.
                    !fragment.isCompactLayout() -> {
                        fragment.analytics.trackScreen(
                            fragment.requireActivity(),
                            Route.TeamPage("team/${item.teamName}")
                        )
                    }
                    else -> {
                        val name = item.teamName
                        fragment.analytics.trackScreen(
                            fragment.requireActivity(),
                            NamedRoute.StadiumTeamPage("stadium/teams/$name/home")
                        )
                    }
                }
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) = Unit
}
