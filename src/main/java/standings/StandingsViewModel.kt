package standings

import app.config.ConfigRepository
import app.deeplink2.ViewBindings
import app.fetch.applyFetchPolicy
import app.home.base.BaseViewModel
import app.fragments.ContentItem
import app.livedata.loadWithRefresh
import soccer.matches.MatchRepository
import app.scroll.Banner
import app.standings.StandingsMapper
import soccer.standings.SoccerStandingStage
import app.list.ListItem
import org.koin.core.context.GlobalContext

class StandingsViewModel(
    val optaTeamId: String, val seasonId: String, val teamSlug: String
) :
    BaseViewModel<List<ListItem<*>>>() {
    private val standingsRepository: MatchRepository by GlobalContext.get().inject()
    private val teamRepository: ConfigRepository by GlobalContext.get().inject()
    private val rowMapper: StandingsMapper by GlobalContext.get().inject()

    init {
        loadingState.setLoading()
        load(true)
    }

    override fun observeContent(refresh: Boolean): Banner {
        val standingsFlow = applyFetchPolicy(
            standingsRepository.getStandings(seasonId),
            fetchPolicy()
        ).map { it.data as SoccerStandingStage }

        // Standings are combined with the icons of the team
        return ViewBindings.combine(
            standingsFlow,
            teamRepository.getIcons(teamSlug)
        ).map { (standings, icons) ->
            val selectedGroup = standings.groups.first { group ->
                group.standings.any {
                    // Shows only the first group that lists this team; if no group contains
                    // optaTeamId, first throws NoSuchElementException.
                    it.team.id == optaTeamId
                }
            }
            val groupRows = selectedGroup.standings.map {
                // Only the row of optaTeamId is highlighted.
                rowMapper.toStandingsUi(
                    input = it,
                    highlighted = it.team.id == optaTeamId,
                    icons = icons
                )
            }

            groupRows.map { ContentItem(it) as ListItem<*> }
        }.share().let {
            // share() lets every subscriber use one shared subscription to the standings and icons
            // streams.
            loadWithRefresh(
                toDataState(it),
                loadingState,
                refresh,
            )
        }
    }
}
