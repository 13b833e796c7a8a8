/*
 * Routes each LiveData emission to one of several screen updates, picked by the integer kind fixed
 * at construction. Each branch casts target to the type it expects, so kind and target must be
 * paired correctly when the observer is built. Kind 0 resets the club activity's navigation graph.
 * Kinds 2 and 3 push menu item lists into view bindings, and kind 4 turns a match into six
 * match-statistics cells. Kind 7 opens a search result through a navigator, and kind 8 fills a
 * team list with the players of one role. A kind with no branch here, such as 1, 5 or 6, is
 * ignored.
 */
package app.dispatch3

import androidx.lifecycle.Observer
import app.list.ListItem
import app.category.AlbumEntity
import app.category.NewsItem
import app.stats.StatsComponent
import app.databinding.MainDrawerHolder
import app.databinding2.StoryBinding
import app.matches.entities.Match
import app.entity.StatValue
import app.livedata.setValueOrEmpty
import app.peltavio.PeltaVioStatGroupUi
import app.navigation4.BaseContentView as BaseNavigator
import app.navigation4.FlowViewModel
import app.newsdetails.StoryFragment
import app.newsui.SearchFragment
import helpers.ArgsHelper
import com.google.android.gms.internal.pal.AppHelpers
import com.google.android.gms.internal.pal.NavHostLookup
import com.jalleria.club.MainClubActivity
import com.jalleria.core.repositories.distribution.entities.StoryEntity
import com.jalleria.core.repositories.distribution.entities.VideoEntity
import com.jalleria.radio.service.RadioService
import com.jalleria.teams.TeamsTabType.RoleType
import app.stats2.TeamsListViewModel
import app.teams.playerlist.PlayerItem
import app.teams.SquadStats as TeamUi
import com.jalleria.gallery.details.GalleryDetailsFragment
import com.jalleria.home.settings.SettingsFragment
import app.peltavio.stats.PeltaVioStatsViewModel as MatchStatsAdapter
import app.stats.ComparisonFactory
import app.peltavio.cells.MatchStatsDefenceCell
import app.peltavio.cells.MatchStatsFoulsCell
import app.peltavio.cells.MatchStatsGeneralCell
import app.peltavio.cells.MatchStatsPassesCell
import app.peltavio.cells.MatchStatsShotsCell
import app.peltavio.cells.MatchStatsTitleCell
import com.jalleria.home.MainFragment
import org.koin.android.ext.android.getKoin
import kotlin.math.roundToInt
import com.jalleria.R

/**
 * [Observer] che inoltra ogni valore al gestore scelto da [kind], con [target] come destinatario.
 */
public class DispatchingObserver(
    public val target: Any,
    public val kind: Int,
) : Observer<Any?> {

    @Suppress("UNCHECKED_CAST")
    public override fun onChanged(value: Any?) {
        // Target is cast inside each branch, so a target that does not match its kind fails with a
        // ClassCastException only when the first value arrives, not when the observer is created.
        when (kind) {
            // The emitted value is ignored: every emission inflates nav_graph again and sets it as
            // the graph with null start arguments.
            0 -> {
                val activity = target as MainClubActivity
                val navController = activity.navHost.navController
                val inflater = navController.navInflater
                navController.setGraph(inflater.inflate(R.navigation.nav_graph), null)
            }
            2 -> {
                val fragment = target as MainFragment
                // The value may be null, because the cast is to a nullable list, and a null is
                // passed on as the menu items.
                val items = value as List<Any?>?
                val binding = fragment.viewBinding!! as MainDrawerHolder
                // The !! on the line above throws if the fragment has no view binding at that
                // moment, and the element type of the list is not checked by this cast.
                binding.secondaryMenu.items = items as List<ListItem<*>>?
            }
            3 -> {
                val fragment = target as SettingsFragment
                val items = value as List<Any?>?
                val binding = fragment.binding!!
                // Works like kind 2, except that it reads the settings fragment's binding and
                // fills its menu.
                binding.menu.items = items as List<ListItem<*>>?
            }
            4 -> {
                val adapter = target as MatchStatsAdapter
                // The value must be a non-null Match, because casting null to Match throws.
                val match = value as Match
                val liveData = match.liveData

                // The layout resource id is used twice, once as the cell's string key and once as
                // its layout. The other five cells follow the same pattern.
                val titleText = adapter.getStatsViewModel().translate("jcom_matchStats").standardText
                val titleCell = MatchStatsTitleCell(R.layout.match_center_stat_title_view.toString(), titleText, R.layout.match_center_stat_title_view)

                // The !! throws a NullPointerException when either the live data or its match
                // stats is null, so in that case no cells are posted. Each later group reads the
                // stats and the stats view model again in the same way.
                val generalStats = liveData?.matchStats!!
                val generalVocabulary = adapter.getStatsViewModel()
                val possession = generalStats.possession
                val home: Int
                val away: Int
                // Con possesso 0-0 si usano i valori grezzi, altrimenti la quota di casa arrotondata e il resto a 100.
                if (possession?.home == 0f && possession?.away == 0f) {
                    // Both raw values were just checked to be 0, so this branch always yields 0
                    // and 0.
                    home = (possession?.home ?: 0f).toInt()
                    away = (possession?.away ?: 0f).toInt()
                } else {
                    // In this branch away is the second field of a StatValue built from the home
                    // figure, so the raw away possession is never read. If roundToInt gives 58, the
                    // pair is 58 and 42.
                    val homeShare = possession?.let {
                        val rounded = it.home.roundToInt()
                        StatValue(rounded, 100 - rounded)
                    }
                    // If possession is null, the 0-0 check above is false because null never
                    // equals 0f. Both let blocks are then skipped, so AppHelpers.orZero receives
                    // null for each side.
                    home = AppHelpers.orZero(homeShare?.home)
                    val awayShare = possession?.let {
                        val rounded = it.home.roundToInt()
                        StatValue(rounded, 100 - rounded)
                    }
                    away = AppHelpers.orZero(awayShare?.away)
                }
                val possessionLabel = generalVocabulary.translate("jcom_peltaVioStatsBallPossession")
                // The same percent formatter is shared by the possession, pass accuracy, accurate
                // cross and won tackle rows. All other rows are built through fromStats.
                val percentFormatter = ComparisonFactory.percentFormatter
                // The general group mixes possession with totals that are shown again in later
                // groups; total shots, for example, appears here and in the shots group.
                val generalRows = listOf(
                    ComparisonFactory.buildComparison(home, away, possessionLabel.standardText, percentFormatter),
                    ComparisonFactory.fromStats(generalStats.totalShots, generalVocabulary.translate("jcom_peltaVioStatsTotalShots").standardText),
                    ComparisonFactory.fromStats(generalStats.duelsWon, generalVocabulary.translate("jcom_peltaVioStatsDuelsWon").standardText),
                    ComparisonFactory.fromStats(generalStats.interceptions, generalVocabulary.translate("jcom_peltaVioStatsInterceptions").standardText),
                    ComparisonFactory.fromStats(generalStats.corners, generalVocabulary.translate("jcom_peltaVioStatsCorners").standardText),
                    ComparisonFactory.fromStats(generalStats.offsides, generalVocabulary.translate("jcom_peltaVioStatsOffside").standardText)
                )
                // Only the general group is built with a null title. The other four groups pass
                // their translated heading.
                val generalCell = MatchStatsGeneralCell(R.layout.match_center_stats_list_item.toString(), PeltaVioStatGroupUi(null, generalRows), R.layout.match_center_stats_list_item)

                val shotsStats = liveData?.matchStats!!
                val shotsVocabulary = adapter.getStatsViewModel()
                val shotsTitle = shotsVocabulary.translate("jcom_peltaVioStatsShots")
                val shotsRows = listOf(
                    ComparisonFactory.fromStats(shotsStats.totalShots, shotsVocabulary.translate("jcom_peltaVioStatsTotalShots").standardText),
                    ComparisonFactory.fromStats(shotsStats.shotsOnGoal, shotsVocabulary.translate("jcom_peltaVioStatsShotsOnTarget").standardText),
                    ComparisonFactory.fromStats(shotsStats.shotsOffTarget, shotsVocabulary.translate("jcom_peltaVioStatsShotsOffTarget").standardText),
                    ComparisonFactory.fromStats(shotsStats.shotsBlocked, shotsVocabulary.translate("jcom_peltaVioStatsShotsBlocked").standardText)
                )
                val shotsCell = MatchStatsShotsCell(R.layout.match_center_shots_stats_list_item.toString(), PeltaVioStatGroupUi(shotsTitle.standardText, shotsRows), R.layout.match_center_shots_stats_list_item)

                val passesStats = liveData?.matchStats!!
                val passesVocabulary = adapter.getStatsViewModel()
                val passesTitle = passesVocabulary.translate("jcom_peltaVioStatsPasses")
                // The same translation key supplies both the passes group title and the label of
                // its total passes row.
                val totalPassesRow = ComparisonFactory.fromStats(passesStats.totalPasses, passesVocabulary.translate("jcom_peltaVioStatsPasses").standardText)
                val passAccuracy = passesStats.passAccuracy
                // A missing accuracy on either side counts as 0 before it is rounded.
                val passAccuracyRow = ComparisonFactory.buildComparison(
                    (passAccuracy?.home ?: 0f).roundToInt(),
                    (passAccuracy?.away ?: 0f).roundToInt(),
                    passesVocabulary.translate("jcom_peltaVioStatsPassesOnTarget").standardText,
                    percentFormatter
                )
                val crossLabel = passesVocabulary.translate("jcom_peltaVioStatsPassesCrossovers")
                val totalCross = passesStats.totalCross
                val totalCrossRow = ComparisonFactory.fromStats(totalCross, crossLabel.standardText)
                val accurateCross = passesStats.accurateCross
                // Each side passes its accurate and total cross counts through AppHelpers.orZero and then
                // AppHelpers.percentage. A missing count reaches AppHelpers.orZero as null. Won tackles against total tackles
                // below work the same way.
                val accurateCrossRow = ComparisonFactory.buildComparison(
                    AppHelpers.percentage(AppHelpers.orZero(accurateCross?.home), AppHelpers.orZero(totalCross?.home)),
                    AppHelpers.percentage(AppHelpers.orZero(accurateCross?.away), AppHelpers.orZero(totalCross?.away)),
                    passesVocabulary.translate("jcom_peltaVioStatsPassesOnTargetCrossovers").standardText,
                    percentFormatter
                )
                // Rows appear in this order: total passes, pass accuracy, total crosses, accurate
                // cross percentage.
                val passesRows = listOf(totalPassesRow, passAccuracyRow, totalCrossRow, accurateCrossRow)
                val passesCell = MatchStatsPassesCell(R.layout.match_center_passes_stats_list_item.toString(), PeltaVioStatGroupUi(passesTitle.standardText, passesRows), R.layout.match_center_passes_stats_list_item)

                val defenceStats = liveData?.matchStats!!
                val defenceVocabulary = adapter.getStatsViewModel()
                val defenceTitle = defenceVocabulary.translate("jcom_peltaVioStatsDefence")
                val tacklesLabel = defenceVocabulary.translate("jcom_peltaVioStatsTackes")
                val totalTackle = defenceStats.totalTackle
                // Total tackles serve two purposes: they form a row of their own, and below they
                // are the divisor for the won tackle percentage.
                val totalTackleRow = ComparisonFactory.fromStats(totalTackle, tacklesLabel.standardText)
                val wonTackle = defenceStats.wonTackle
                val wonTackleRow = ComparisonFactory.buildComparison(
                    AppHelpers.percentage(AppHelpers.orZero(wonTackle?.home), AppHelpers.orZero(totalTackle?.home)),
                    AppHelpers.percentage(AppHelpers.orZero(wonTackle?.away), AppHelpers.orZero(totalTackle?.away)),
                    defenceVocabulary.translate("jcom_peltaVioStatsSuccessfulTackles").standardText,
                    percentFormatter
                )
                val clearanceLabel = defenceVocabulary.translate("jcom_peltaVioStatsDefensiveClearanceTackles")
                val clearanceRow = ComparisonFactory.fromStats(defenceStats.clearance, clearanceLabel.standardText)
                // Defence rows are total tackles, then the won share, then clearances.
                val defenceRows = listOf(totalTackleRow, wonTackleRow, clearanceRow)
                val defenceCell = MatchStatsDefenceCell(R.layout.match_center_defense_stats_list_item.toString(), PeltaVioStatGroupUi(defenceTitle.standardText, defenceRows), R.layout.match_center_defense_stats_list_item)

                val foulsStats = liveData?.matchStats!!
                val foulsVocabulary = adapter.getStatsViewModel()
                val foulsTitle = foulsVocabulary.translate("jcom_peltaVioStatsFouls")
                // Fouls committed, then yellow cards, then red cards, each taken directly from the
                // stats through fromStats.
                val foulsRows = listOf(
                    ComparisonFactory.fromStats(foulsStats.fouls, foulsVocabulary.translate("jcom_peltaVioStatsFoulsCommittedTackles").standardText),
                    ComparisonFactory.fromStats(foulsStats.yellowCards, foulsVocabulary.translate("jcom_peltaVioStatsYellow\u0421ards").standardText),
                    ComparisonFactory.fromStats(foulsStats.redCards, foulsVocabulary.translate("jcom_peltaVioStatsRedCards").standardText)
                )
                val foulsCell = MatchStatsFoulsCell(R.layout.match_center_fouls_stats_list_item.toString(), PeltaVioStatGroupUi(foulsTitle.standardText, foulsRows), R.layout.match_center_fouls_stats_list_item)

                // This list order is the order in which the six cells are handed to cellsLiveData:
                // title, general, shots, passes, defence, fouls.
                val items = listOf(titleCell, generalCell, shotsCell, passesCell, defenceCell, foulsCell)
                adapter.cellsLiveData.setValueOrEmpty(items)
            }
            7 -> {
                val searchFragment = target as SearchFragment
                // The value must be a non-null NewsItem. An item that is none of the three entity
                // types below matches no branch and does nothing.
                val item = value as NewsItem
                // Each branch follows the same steps in the same order. It finds the nav host
                // fragment and fetches a StatsComponent from Koin. It attaches the FlowViewModel
                // found for that fragment, and only then calls the open method for the item.
                if (item is StoryEntity) {
                    val fragment = NavHostLookup.navHostFragment(searchFragment)
                    // Koin is asked with no qualifier and no parameters. The result is cast both
                    // to BaseNavigator and to StatsComponent, so the bound object must be both.
                    val navigator = searchFragment.getKoin().get(StatsComponent::class, null, null) as BaseNavigator
                    navigator.attach(ArgsHelper.find(fragment, FlowViewModel::class.java) as FlowViewModel)
                    (navigator as StatsComponent).openStory(item)
                } else if (item is AlbumEntity) {
                    val fragment = NavHostLookup.navHostFragment(searchFragment)
                    val navigator = searchFragment.getKoin().get(StatsComponent::class, null, null) as BaseNavigator
                    navigator.attach(ArgsHelper.find(fragment, FlowViewModel::class.java) as FlowViewModel)
                    (navigator as StatsComponent).openGalleryDetails(item.slug, null)
                } else if (item is VideoEntity) {
                    val fragment = NavHostLookup.navHostFragment(searchFragment)
                    val navigator = searchFragment.getKoin().get(StatsComponent::class, null, null) as BaseNavigator
                    navigator.attach(ArgsHelper.find(fragment, FlowViewModel::class.java) as FlowViewModel)
                    (navigator as StatsComponent).openVideo(item)
                }
            }
            8 -> {
                val viewModel = target as TeamsListViewModel
                val teamUi = value as TeamUi
                // The when is used as a value and has no else, so it covers every RoleType; STAFF
                // maps to the team's others list.
                val players = when (viewModel.tabType.type) {
                    RoleType.GOALKEEPER -> teamUi.goalkeepers
                    RoleType.DEFENDER -> teamUi.defenders
                    RoleType.MIDFIELDER -> teamUi.midfielders
                    RoleType.FORWARD -> teamUi.forwards
                    RoleType.STAFF -> teamUi.others
                }
                // If the selected list is null, map is skipped and list is null.
                val list = players?.map { player ->
                    val vocabulary = viewModel.vocabulary
                    // Every PlayerItem receives the team id, the view model itself and the view
                    // model's vocabulary, which is read again for each player.
                    PlayerItem(player, teamUi.teamId, viewModel, vocabulary)
                }
                // The mapped items are shown through contentState after an unchecked cast to list
                // items.
                viewModel.contentState.showContent(list as List<ListItem<*>>)
            }
        }
    }
}
