/*
 * Loads one player's season statistics for a language and turns them into a list of display items,
 * whose choice and order depend on the player's position. The constructor resolves the TeamApi
 * lazily from the root Koin scope, resets the content state and asks for a refresh. load fetches
 * from the API only, maps the response through buildStatItems, and on any error passes null
 * through the same builder, so a zero-filled list is shown instead. The resulting stream is given
 * schedulers and bound to contentState by asyncLoadWithRefresh.
 */
package app.playerstats

import app.ads.AdRequest
import app.ads.DefaultAdRequest
import app.competitions.Player
import app.competitions.PlayerSeasonStats
import app.competitions.TeamApi
import app.home.base.BaseViewModel
import app.livedata.asyncLoadWithRefresh
import com.jalleria.R
import app.search.adapter.StatHighlightItem
import app.search.adapter.StatItem
import app.ui.model.StatRatioItem
import app.ui.model.ValueLabel
import org.koin.core.context.GlobalContext
import io.reactivex.internal.operators.observable.ObservableOnErrorReturn
import io.reactivex.internal.operators.observable.ObservableMap
import home.calendar.adapter.HomeListItem
import app.list.ListItem
import app.teams.models.PlayerInfo
import repository.DataFetcher
import data.source.FetchStrategy
import io.reactivex.disposables.Disposable
import kotlin.math.roundToInt

/**
 * player supplies the position that selects the layout and the first id of the request, while
 * playerId is sent as the second id, both together with language.
 */
class PlayerStatsViewModel(val player: PlayerInfo, val language: String, val playerId: String) : BaseViewModel<List<ListItem<*>>>() {

    /**
     * Held as Lazy so that the Koin lookup only happens when load first reads api.value.
     */
    val api: Lazy<TeamApi>

    init {
        // The scope is taken now, the api itself is resolved on first use
        val scope = GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID)
        // api must be assigned before refresh runs below, because load reads api.value.
        api = lazy { scope.get(TeamApi::class, null, null) }
        // The content state is cleared before the first refresh is requested, so that load starts
        // from a reset state.
        contentState.reset()
        refresh(true)
    }

    override fun load(isRefreshTriggered: Boolean): Disposable {
        // The cast uses as, so a non-null response of another type throws inside the map. That
        // exception reaches the error fallback below like any network failure.
        val foldedFlow = ObservableMap(DataFetcher.fetch(api.value.loadLineup(player.playerId.orEmpty(), playerId, language), FetchStrategy.ONLY_API)) {
            buildStatItems(it.data as PlayerSeasonStats?)
        }

        // On error the list is still built, with every value at zero
        return applySchedulers(ObservableOnErrorReturn(foldedFlow) {
            // Passing null makes every ValueLabel show "0" and every ratio and percentage equal
            // zero, while keeping the same position-based layout.
            buildStatItems(null)
        }).asyncLoadWithRefresh(contentState)
    }

    /**
     * All labels are built up front, whatever the position, and each missing field falls back to
     * "0" or 0. The when block then picks which of them appear and in what order.
     */
    private fun buildStatItems(d: PlayerSeasonStats?): List<ListItem<*>> {
        val goalIn: ValueLabel = ValueLabel(R.drawable.ic_goals_inside, d?.goalsInside ?: "0", "jcom_playerDetailsStatisticsGoalInside")
        val goalOut: ValueLabel = ValueLabel(R.drawable.ic_goals_outside, d?.goalsOutside ?: "0", "jcom_playerDetailsStatisticsGoalOutside")
        val matches: ValueLabel = ValueLabel(R.drawable.ic_matches_played, d?.matchesPlayed ?: "0", "jcom_playerDetailsStatisticsMatchesPlayed")
        val minutePlayed: ValueLabel = ValueLabel(R.drawable.ic_minutes_played, d?.minutesPlayed ?: "0", "jcom_playerDetailsStatisticsMinutesPlayed")
        val leftFoot: ValueLabel = ValueLabel(R.drawable.ic_left_foot, d?.leftFootGoals ?: "0", "jcom_playerDetailsStatisticsLeftFoot")
        val rightFoot: ValueLabel = ValueLabel(R.drawable.ic_foot, d?.rightFootGoals ?: "0", "jcom_playerDetailsStatisticsRightFoot")
        val head: ValueLabel = ValueLabel(R.drawable.ic_head, d?.headerGoals ?: "0", "jcom_playerDetailsStatisticsHead")
        // totalShots is numeric here, so its fallback is 0 and it is turned into text, unlike the
        // string fields around it.
        val totalShot: ValueLabel = ValueLabel(R.drawable.ic_total_shot, (d?.totalShots ?: 0).toString(), "jcom_peltaVioStatsShots")
        val shotOnTarget: ValueLabel = ValueLabel(R.drawable.ic_shots_on_target, d?.blockedShots ?: "0", "jcom_peltaVioStatsShotsBlocked")
        val successfulDribble: ValueLabel = ValueLabel(R.drawable.ic_success, d?.successfulDribbles ?: "0", "jcom_playerDetailsStatisticsSuccessfulDribble")
        val duelsWon: ValueLabel = ValueLabel(R.drawable.ic_duels_won, d?.duelsWon ?: "0", "jcom_peltaVioStatsDuelsWon")
        val yellowCard: ValueLabel = ValueLabel(R.drawable.ic_yellow_card, d?.yellowCards ?: "0", "jcom_teamsTabYellowCards")
        val redCard: ValueLabel = ValueLabel(R.drawable.ic_red_card, d?.redCards ?: "0", "jcom_teamsTabRedCards")
        // Short and long passes are summed on each side, e.g. 30+10 successful and 5+5 failed give
        // a 40 to 10 ratio.
        val passes: StatRatioItem = StatRatioItem("jcom_peltaVioStatsPasses", (d?.successfulShortPasses ?: 0) + (d?.successfulLongPasses ?: 0), (d?.failedShortPasses ?: 0) + (d?.failedLongPasses ?: 0), false)
        val shots: StatRatioItem = StatRatioItem("jcom_peltaVioStatsShots", d?.shotsOnTarget ?: 0, d?.shotsOffTarget ?: 0, true)
        val cleanSheet: ValueLabel = ValueLabel(R.drawable.ic_clean_sheet, d?.cleanSheets ?: "0", "jcom_playerDetailsStatisticsCleanSheet")
        val save: ValueLabel = ValueLabel(R.drawable.ic_saves, d?.saves ?: "0", "jcom_playerDetailsStatisticsSaves")
        val successfullLaunches: ValueLabel = ValueLabel(R.drawable.ic_successful_launches, d?.successfulLaunches ?: "0", "jcom_playerDetailsStatisticsSuccessfulLaunches")
        val goalConceded: ValueLabel = ValueLabel(R.drawable.ic_goal_conceded, d?.goalsConceded ?: "0", "jcom_playerDetailsStatisticsGoalConceded")
        val catches: ValueLabel = ValueLabel(R.drawable.ic_catches, d?.catches ?: "0", "jcom_playerDetailsStatisticsCatches")
        val punches: ValueLabel = ValueLabel(R.drawable.ic_punches, d?.punches ?: "0", "jcom_playerDetailsStatisticsPunches")
        val tackles: ValueLabel = ValueLabel(R.drawable.ic_tackles, d?.tackles ?: "0", "jcom_peltaVioStatsTackes")
        val blocks: ValueLabel = ValueLabel(R.drawable.ic_blocks, d?.blocks ?: "0", "jcom_playerDetailsStatisticsBlocks")
        val clearances: ValueLabel = ValueLabel(R.drawable.ic_clearances, d?.clearances ?: "0", "jcom_playerDetailsStatisticsClearances")
        val recovered: ValueLabel = ValueLabel(R.drawable.ic_recovered, d?.ballsRecovered ?: "0", "jcom_playerDetailsStatisticsRecovered")
        val passesOnTargetCrossovers: ValueLabel = ValueLabel(R.drawable.ic_crossovers, d?.accurateCrosses ?: "0", "jcom_peltaVioStatsPassesOnTargetCrossovers")
        val fouls = StatRatioItem("jcom_peltaVioStatsFouls", d?.foulsCommitted ?: 0, d?.foulsSuffered ?: 0, false)
        // Only accuratePasses and inaccuratePasses feed the precision, not the short or long
        // counts used for passes above.
        val totalPasses = (d?.accuratePasses ?: 0) + (d?.inaccuratePasses ?: 0)
        // Float division and rounding give a whole percent, e.g. 45 accurate of 60 gives 75, and 2
        // of 3 gives 66.67, rounded to 67. A total of zero yields 0 instead of dividing by zero.
        val passPrecision: Int = if (totalPasses != 0) ((d?.accuratePasses ?: 0).toFloat() * 100 / totalPasses).roundToInt() else 0
        val passPrecisionLabel: ValueLabel = ValueLabel(R.drawable.ic_pass_precision, passPrecision.toString(), "jcom_playerDetailsStatisticsPassesPrecision")
        // If shotsOnTarget is 3 and totalShots is 7, the result is 42.857, rounded to 43. Null
        // stats or zero shots give 0.
        val shotsAccuracy: Int = if (d != null && d.totalShots != 0) (d.shotsOnTarget.toFloat() * 100 / d.totalShots).roundToInt() else 0
        // The same percentage is formatted twice, here with a percent sign and below without one.
        val shotsAccuracyLabel: ValueLabel = ValueLabel(R.drawable.ic_shots_accuracy, "$shotsAccuracy%", "jcom_playerDetailsStatisticsShotsAccuracy")
        val shotPreciaion: ValueLabel = ValueLabel(R.drawable.ic_shots_precision, shotsAccuracy.toString(), "jcom_playerDetailsStatisticsShotsPrecision")

        // Each branch returns directly, and the list order is the order handed to the base view
        // model.
        when (player.position) {
            Player.PlayerPosition.GOALKEEPER -> {
                // Goalkeepers get thirteen items, led by clean sheets and saves. Passes use the
                // ratio item and pass precision is shown in a HomeListItem.
                return listOf(
                    StatItem(cleanSheet), StatItem(save),
                    StatItem(matches), StatItem(minutePlayed), StatItem(yellowCard),
                    StatItem(redCard), StatItem(successfullLaunches), StatItem(goalConceded),
                    StatItem(catches), StatItem(punches), DefaultAdRequest(passes), HomeListItem(passPrecisionLabel), StatItem(duelsWon)
                )
            }
            Player.PlayerPosition.MIDFIELDER -> {
                // Only midfielders show the fouls ratio, wrapped in an AdRequest that carries the
                // fouls layout both as its text key and as its layout id.
                return listOf(
                    StatItem(matches), StatItem(minutePlayed), HomeListItem(shotPreciaion), DefaultAdRequest(shots),
                    DefaultAdRequest(passes), HomeListItem(passPrecisionLabel), StatItem(shotOnTarget), StatItem(recovered),
                    StatItem(tackles), StatItem(duelsWon), AdRequest(R.layout.stats_fouls_item.toString(), fouls, R.layout.stats_fouls_item), StatItem(yellowCard)
                    , StatItem(redCard), StatHighlightItem(passesOnTargetCrossovers))
            }

            Player.PlayerPosition.FORWARD -> {
                // Forwards lead with two highlighted goal counts, and theirs is the only list with
                // the shots-accuracy label carrying a percent sign.
                return listOf(
                    StatHighlightItem(goalOut), StatHighlightItem(goalIn), StatItem(matches),
                    StatItem(minutePlayed), DefaultAdRequest(passes), HomeListItem(passPrecisionLabel), StatItem(leftFoot), StatItem(rightFoot),
                    StatItem(head), StatItem(totalShot), StatItem(shotsAccuracyLabel), StatItem(shotOnTarget), StatHighlightItem(successfulDribble), StatItem(duelsWon), StatItem(yellowCard)
                    , StatItem(redCard)
                )
            }
            Player.PlayerPosition.DEFENDER -> {
                // Defenders get eleven items, with tackles, blocks and clearances placed after the
                // pass items.
                return listOf(
                    StatItem(matches), StatItem(minutePlayed), DefaultAdRequest(passes), HomeListItem(passPrecisionLabel)
                    , StatItem(tackles), StatItem(blocks), StatItem(clearances), StatItem(duelsWon), StatItem(yellowCard), StatItem(redCard), StatItem(successfullLaunches)
                )
            }
            else -> {
                // Any other position yields an empty list, even when statistics were loaded.
                return emptyList()
            }
        }
    }
}
