package app.scroll.rx

import Bf.x_2
import app.competitions.Team
import app.competitions.TeamApi
import app.config.ConfigRepository
import app.deeplink2.VideoPlayerControls
import app.home.base.BaseViewModel
import app.livedata.CachePolicy
import app.livedata.DataStateExtensions
import app.livedata.Pair2
import app.loading.loadWithRefresh
import rf.c_2
import soccer.matches.MatchesRepositories
import soccer.matches.MatchesResponse
import translation.model.Vocabulary

class TeamSelectionViewModel : BaseViewModel<DistributionApiUrlBuilder>() {
  /**
   * The scope is looked up now, but the repository is resolved only on first use of value.
   */
  private val teamsSource: Lazy<MatchesRepositories> =
    org.koin.core.context.GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID).let { scope -> lazy { scope.get(MatchesRepositories::class, null, null) as MatchesRepositories } }

  private val purchaseSource: Lazy<VideoPlayerControls> =
    org.koin.core.context.GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID).let { scope -> lazy { scope.get(VideoPlayerControls::class, null, null) as VideoPlayerControls } }

  private val priceSource: Lazy<ConfigRepository> =
    org.koin.core.context.GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID).let { scope -> lazy { scope.get(ConfigRepository::class, null, null) as ConfigRepository } }

  private val radioSource: Lazy<Vocabulary> =
    org.koin.core.context.GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID).let { scope -> lazy { scope.get(Vocabulary::class, null, null) as Vocabulary } }

  private val teamsSubject: Mf.a_2<List<Team>> = Mf.a_2<List<Team>>()

  private val disposable: xf.k_2<List<Team>>

  var selectedIndex: Int? = null

  /**
   * load reads this, so it must be set before any load or it throws
   * UninitializedPropertyAccessException.
   */
  lateinit var selectedTeam: Team

  init {
    val teamApi: Lazy<TeamApi> =
      org.koin.core.context.GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID).let { scope -> lazy { scope.get(TeamApi::class, null, null) as TeamApi } }
    // Loading shows until the team list arrives; a failure switches it to the error state.
    loadingState.showLoading()
    val teams: of.m_2<List<Team>> =
      track(
        x_2(DataStateExtensions.withCachePolicy(teamApi.value.loadAllTeams(), CachePolicy.ONLY_API)) {
          result: Pair2<*, *> ->
          result.b as List<Team>
        }
      )
    val observer =
      xf.k_2<List<Team>>(
        { list ->
          teamsSubject.d(list)
          // load reads teams from teamsSubject, so the list is published there before this
          // refresh.
          refresh(true)
        },
        { loadingState.showError(null) },
      )
    teams.e(observer)
    // Kept so clear() can dispose the team list subscription.
    disposable = observer
  }

  override fun load(forceRefresh: Boolean): c_2 {
    // The slug is read once per call, so changing selectedTeam later affects only the next load.
    val teamSlug: String = selectedTeam.slug
    // Every new team list picks the selected team again before its data is loaded.
    val state =
      of.m_2.m(teamSlug)
        .o { selectedTeamSlug: String ->
          x_2(teamsSubject, LambdaMapper(0, TeamSlugMatcher(selectedTeamSlug)))
        }
        .o { value ->
          val pair = value as Pair<*, *>
          // Pair built by TeamSlugMatcher: the full team list and the chosen team.
          val list: List<Team> = pair.first as List<Team>
          val team: Team = pair.second as Team
          val matches =
            DataStateExtensions.withCachePolicy(
              DataStateExtensions.fromRequest { teamsSource.value.getMatches(team.slug) },
              cachePolicy(),
            )
          // Joins the matches response with the price for the same team slug into one Pair.
          val teamData =
            G2.r_2.o(
              x_2(matches) { result: Pair2<*, *> -> result.b as MatchesResponse },
              priceSource.value.getPrice(team.slug),
            )
          x_2(teamData) { result: Pair<*, *> ->
            DistributionApiUrlBuilder(list, team, result.first, result.second)
          }
        }
    // Tracked so the chain is disposed with the view model.
    return track(state).loadWithRefresh(loadingState)
  }

  override fun clear() {
    super.clear()
    uf.b_2.dispose(disposable)
  }
}
