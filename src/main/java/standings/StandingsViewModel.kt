/*
 * Loads the stages of one season from the API and pairs them with the team's logo data through
 * combineLatest. The combined result is mapped into list rows for the group that contains the
 * given team. Construction shows loading and starts the first load. Results and failures reach the
 * content state on the main thread.
 */
package standings

import repositories.ConfigRepository
import app.home.base.BaseViewModel
import app.fragments.ContentItem
import data.source.FetchStrategy
import data.source.SourceUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import soccer.matches.MatchRepository
import app.standings.StandingsMapper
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
        contentState.showLoading()
        refresh(true)
    }

    override fun load(refresh: Boolean): Disposable? {
        // ONLY_API means this stream is fed by the network source.
        val standingsFlow = SourceUtils.fetch(
            standingsRepository.getSeasonStages(seasonId),
            FetchStrategy.ONLY_API
        )

        // Standings are combined with the icons of the team
        return Observable.combineLatest(
            standingsFlow,
            teamRepository.loadTeamLogo(teamSlug)
        ) { standings, icons -> Pair(standings, icons) }.map { (standings, icons) ->
            val selectedGroup = standings.groups.first { group ->
                group.standings.any {
                    it.team.teamId == optaTeamId
                }
            }
            val groupRows = selectedGroup.standings.map {
                rowMapper.toStandingsUi(
                    standing = it,
                    isJuventus = it.team.teamId == optaTeamId,
                    photoGallery = icons
                )
            }

            // Each row is wrapped in a ContentItem so the list adapter can take the whole group as
            // a list of ListItem.
            groupRows.map { ContentItem(it) as ListItem<*> }
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({ contentState.showContent(it) }, { contentState.showError(null) })
    }
}
