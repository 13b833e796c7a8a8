/*
 * Loads a team's player statistics for one season and exposes them as list cells. `load` combines
 * the season rankings with the team's player data fetched from the API and hands both to
 * `StatsRowsLoader`. That loader fills the shared `rows` and `cells` lists on this presenter and
 * returns the cells. `toPlayerStat` converts raw players into the `PlayerInfo` records it looks
 * players up in.
 */
package app.stats2

import app.competitions.Player
import app.competitions.TeamApi
import app.errors.LoadStatsViewModel
import app.home.base.BaseViewModel
import app.livedata.loadData
import app.navigation.PlayerDetailsPresenter
import app.repository.FetchMode
import app.repository.fetch
import app.stats.model.PlayerInfo
import app.teams.TeamItem
import com.jalleria.teams.StatsTabType
import com.galvimex.components.adapter.recycler.data.Cell
import io.reactivex.disposables.Disposable
import org.koin.core.context.GlobalContext
import soccer.matches.MatchRepository
import translation.model.Vocabulary

class StatsPresenter(
  val tab: StatsTabType,
  val team: TeamItem,
  private val seasonId: String,
  val loadStatsViewModel: LoadStatsViewModel,
  private val teamsNavigator: PlayerDetailsPresenter
) : BaseViewModel<List<Cell<*>>>(), PlayerClickListener {
  /**
   * The repositories are Koin `Lazy` handles, resolved on first `.value`; they are declared above
   * `init` so they exist before `refresh(true)` runs.
   */
  internal val teamRepository: Lazy<Vocabulary> = GlobalContext.get().inject()
  private val playerRepository: Lazy<TeamApi> = GlobalContext.get().inject()
  private val seasonRepository: Lazy<MatchRepository> = GlobalContext.get().inject()

  /**
   * Written only by `StatsRowsLoader`, which clears it and refills it on each load; it is searched
   * there by `playerId`.
   */
  internal val rows = mutableListOf<PlayerInfo>()

  /**
   * Holds every team-filtered ranking cell, while the loaded result carries at most the first
   * three.
   */
  val cells = mutableListOf<Cell<*>>()

  init {
    loadingState.reset()
    refresh(true)
  }

  override fun load(isRefresh: Boolean): Disposable {
    val statsFlow =
        seasonRepository.value.loadRankings(seasonId)

    // Only the second element of each emitted pair is used, and only the first emission; a stream
    // that completes with nothing fails the load.
    val playerFlow = playerRepository.value.loadPlayer(
            team.shortName
    ).fetch(FetchMode.ONLY_API)
        .map { it.second }
        .firstOrError()
    // The zip produces a result only when both the rankings and the player data succeed; if either
    // fails, the whole load fails.
    return track(
            statsFlow.zipWith(playerFlow, StatsRowsLoader(this@StatsPresenter))
    ).doOnSuccess {
      // The external loading flag is cleared on both success and failure, so an error never leaves
      // it stuck at true.
      loadStatsViewModel.loading.value = false
    }.doOnError {
      loadStatsViewModel.loading.value = false
    }.loadData(
            loadingState = loadingState,
            isRefresh = isRefresh
    )
  }

  override fun onPlayerClick(playerInfo: PlayerInfo) {}

  override fun onLinkClick(link: String) {}

  fun openTeam(url: String, optaId: String, teamId: String) {
    teamsNavigator.openMatch(url, optaId, teamId, team.teamName)
  }

  override fun onUrlClick(link: String) {}

  companion object {
    /**
     * Each nullable text field falls back to an empty string, and a missing image gives an empty
     * URL. `isPlayer` is true only when `type` is exactly "player". `birthDate` and `position`
     * pass through unchanged.
     */
    fun toPlayerStat(player: Player): PlayerInfo {
      return PlayerInfo(
          shortName = player.shortName ?: "",
          firstName = player.firstName ?: "",
          lastName = player.lastName ?: "",
          displayName = player.displayName ?: "",
          portraitUrl = player.faceImage?.formatUrl("t_portrait_showcase_mobile/f_png") ?: "",
          faceUrl = player.faceImage?.formatUrl("t_player_face_circle") ?: "",
          shirtNumber = player.shirtNumber ?: "",
          countryCode = player.countryCode ?: "",
          playerId = player.playerId ?: "",
          isPlayer = player.type == "player",
          captain = player.isCaptain,
          nationality = player.nationality ?: "",
          birth = player.birthPlace ?: "",
          birthDate = player.birthDate,
          position = player.position,
          nickName = player.nickname ?: "",
          names = player.names?.displayName ?: "",
          slug = player.slug ?: "",
          landscape = player.landscapeImage?.formatUrl("t_showcase_landscape_mobile") ?: ""
      )
    }
  }
}
