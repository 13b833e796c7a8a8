/*
 * Loads all teams once, then fetches the matches and logo of the selected team and publishes the
 * combined TeamData to contentState. The init block fetches the team list, pushes each result into
 * teamsSubject and requests a refresh. load reads selectedTeam, picks the matching team from the
 * latest list through TeamSlugMatcher, then zips the matches and logo requests. selectedTeam is
 * lateinit and must be assigned before load runs, or reading it throws
 * UninitializedPropertyAccessException.
 */
package app.scroll.rx

import app.competitions.Team
import app.competitions.TeamApi
import repositories.ConfigRepository
import app.deeplink2.VideoPlayerControls
import app.home.base.BaseViewModel
import app.loader.dataLoader
import data.source.FetchStrategy
import data.source.SourceUtils
import io.reactivex.disposables.Disposable
import soccer.matches.MatchesLoader
import soccer.matches.MatchesRepositories
import soccer.matches.MatchesResponse
import translation.model.Vocabulary

class TeamSelectionViewModel : BaseViewModel<TeamData?>() {
  /**
   * Each dependency is looked up in the Koin root scope only on the first access to value, not
   * when the view model is built.
   */
  private val teamsSource: Lazy<MatchesRepositories> =
    org.koin.core.context.GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID).let { scope -> lazy { scope.get(MatchesRepositories::class, null, null) as MatchesRepositories } }

  private val purchaseSource: Lazy<VideoPlayerControls> =
    org.koin.core.context.GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID).let { scope -> lazy { scope.get(VideoPlayerControls::class, null, null) as VideoPlayerControls } }

  private val priceSource: Lazy<ConfigRepository> =
    org.koin.core.context.GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID).let { scope -> lazy { scope.get(ConfigRepository::class, null, null) as ConfigRepository } }

  private val radioSource: Lazy<Vocabulary> =
    org.koin.core.context.GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID).let { scope -> lazy { scope.get(Vocabulary::class, null, null) as Vocabulary } }

  /**
   * A BehaviorSubject replays its latest list, so a load started after the list arrived still
   * receives it at once and also sees later lists.
   */
  private val teamsSubject: io.reactivex.subjects.BehaviorSubject<List<Team>> = io.reactivex.subjects.BehaviorSubject.create<List<Team>>()

  private val disposable: io.reactivex.disposables.Disposable

  var selectedIndex: Int? = null

  lateinit var selectedTeam: Team

  init {
    val teamApi: Lazy<TeamApi> =
      org.koin.core.context.GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID).let { scope -> lazy { scope.get(TeamApi::class, null, null) as TeamApi } }
    contentState.showLoading()
    val teams: io.reactivex.Observable<List<Team>> =
      track(SourceUtils.fetch(teamApi.value.loadAllTeams(), FetchStrategy.ONLY_API))
    val observer =
      teams.subscribe(
        { list ->
          teamsSubject.onNext(list)
          // Requested only once the subject holds a list. If the fetch fails, the subject stays
          // empty and the screen shows the error state.
          refresh(true)
        },
        { contentState.showError(null) },
      )
    // Kept so onCleared() can dispose the team list subscription.
    disposable = observer
  }

  override fun load(forceRefresh: Boolean): Disposable {
    // The slug is read once per call, so changing selectedTeam later has no effect until load runs
    // again.
    val teamSlug: String = selectedTeam.slug
    // Every new team list picks the selected team again before its data is loaded.
    val state =
      io.reactivex.Observable.just(teamSlug)
        .switchMap { selectedTeamSlug: String ->
          teamsSubject.map(LambdaMapper(0, TeamSlugMatcher(selectedTeamSlug)))
        }
        .switchMap { value ->
          val pair = value as Pair<*, *>
          // TeamSlugMatcher falls back to list.first(), so the team is never null. An empty list
          // throws there instead, and the stream ends in showError.
          val list: List<Team> = pair.first as List<Team>
          val team: Team = pair.second as Team
          val matches =
            SourceUtils.fetch(dataLoader { MatchesLoader(teamsSource.value, team)(it) }, FetchStrategy.ONLY_API)
          // Joins the matches response with the crests of the same team slug into one Pair.
          val teamData =
            io.reactivex.rxkotlin.Observables.zip(matches, priceSource.value.loadTeamLogo(team.slug))
          teamData.map { result ->
            TeamData(list, team, result.first, result.second)
          }
        }
    return track(state).subscribe({ contentState.showContent(it) }, { contentState.showError(null) })
  }

  override fun onCleared() {
    super.onCleared()
    disposable.dispose()
  }
}
