// Branches of DispatchingObserver (the lambda group in DispatchingObserver.kt) and their imports, out of the build while
// the classes they cast to do not compile; each goes back into DispatchingObserver.kt when its class does.
package app.dispatch3
import app.peltavio.stats.PeltaVioStatsViewModel as MatchStatsAdapter
import app.stats.ComparisonFactory
import com.jalleria.home.MainFragment
import app.peltavio.cells.MatchStatsDefenceCell
import app.peltavio.cells.MatchStatsFoulsCell
import app.peltavio.cells.MatchStatsGeneralCell
import app.peltavio.cells.MatchStatsPassesCell
import app.peltavio.cells.MatchStatsShotsCell
import app.peltavio.cells.MatchStatsTitleCell
            2 -> {
                val fragment = target as MainFragment
                // A null list is passed to setItems unchanged.
                val items = value as List<Any?>?
                val binding = fragment.viewBinding!! as MainDrawerHolder
                binding.secondaryMenu.items = items as List<ListItem<*>>?
            }
            4 -> {
                val adapter = target as MatchStatsAdapter
                val match = value as Match
                val liveData = match.liveData

                val titleText = adapter.getStatsViewModel().translate("jcom_matchStats").standardText
                // The cell id is the cell's last argument turned into a string. Every group below
                // follows this pattern, so ids stay distinct as long as those numbers do.
                val titleCell = MatchStatsTitleCell(2131624269.toString(), titleText, 2131624269)

                // If liveData or its stats are null, this throws and no cells are published. Each
                // later stats lookup has the same effect.
                val generalStats = liveData?.matchStats!!
                val generalVocabulary = adapter.getStatsViewModel()
                val possession = generalStats.possession
                val home: Int
                val away: Int
                // Con possesso 0-0 si usano i valori grezzi, altrimenti la quota di casa arrotondata e il resto a 100.
                if (possession?.home == 0f && possession?.away == 0f) {
                    home = (possession?.home ?: 0f).toInt()
                    away = (possession?.away ?: 0f).toInt()
                } else {
                    // In this branch away is the second field of a StatValue built from the home
                    // figure, so the raw away possession is never read. If t9_2.y gives 58, the
                    // pair is 58 and 42.
                    val homeShare = possession?.let {
                        val rounded = t9_2.y(it.home)
                        StatValue(rounded, 100 - rounded)
                    }
                    home = C_2.g(homeShare?.home)
                    val awayShare = possession?.let {
                        val rounded = t9_2.y(it.home)
                        StatValue(rounded, 100 - rounded)
                    }
                    away = C_2.g(awayShare?.away)
                }
                val possessionLabel = generalVocabulary.translate("jcom_peltaVioStatsBallPossession")
                val percentFormatter = ComparisonFactory.percentFormatter
                val generalRows = Ua_2.u(
                    ComparisonFactory.buildComparison(home, away, possessionLabel.standardText, percentFormatter),
                    ComparisonFactory.fromStats(generalStats.totalShots, generalVocabulary.translate("jcom_peltaVioStatsTotalShots").standardText),
                    ComparisonFactory.fromStats(generalStats.duelsWon, generalVocabulary.translate("jcom_peltaVioStatsDuelsWon").standardText),
                    ComparisonFactory.fromStats(generalStats.interceptions, generalVocabulary.translate("jcom_peltaVioStatsInterceptions").standardText),
                    ComparisonFactory.fromStats(generalStats.corners, generalVocabulary.translate("jcom_peltaVioStatsCorners").standardText),
                    ComparisonFactory.fromStats(generalStats.offsides, generalVocabulary.translate("jcom_peltaVioStatsOffside").standardText)
                )
                val generalCell = MatchStatsGeneralCell(2131624272.toString(), PeltaVioStatGroupUi(null, generalRows), 2131624272)

                val shotsStats = liveData?.matchStats!!
                val shotsVocabulary = adapter.getStatsViewModel()
                val shotsTitle = shotsVocabulary.translate("jcom_peltaVioStatsShots")
                val shotsRows = Ua_2.u(
                    ComparisonFactory.fromStats(shotsStats.totalShots, shotsVocabulary.translate("jcom_peltaVioStatsTotalShots").standardText),
                    ComparisonFactory.fromStats(shotsStats.shotsOnGoal, shotsVocabulary.translate("jcom_peltaVioStatsShotsOnTarget").standardText),
                    ComparisonFactory.fromStats(shotsStats.shotsOffTarget, shotsVocabulary.translate("jcom_peltaVioStatsShotsOffTarget").standardText),
                    ComparisonFactory.fromStats(shotsStats.shotsBlocked, shotsVocabulary.translate("jcom_peltaVioStatsShotsBlocked").standardText)
                )
                val shotsCell = MatchStatsShotsCell(2131624267.toString(), PeltaVioStatGroupUi(shotsTitle.standardText, shotsRows), 2131624267)

                val passesStats = liveData?.matchStats!!
                val passesVocabulary = adapter.getStatsViewModel()
                val passesTitle = passesVocabulary.translate("jcom_peltaVioStatsPasses")
                val totalPassesRow = ComparisonFactory.fromStats(passesStats.totalPasses, passesVocabulary.translate("jcom_peltaVioStatsPasses").standardText)
                val passAccuracy = passesStats.passAccuracy
                // A missing accuracy on either side counts as 0 before it reaches t9_2.y.
                val passAccuracyRow = ComparisonFactory.buildComparison(
                    t9_2.y(passAccuracy?.home ?: 0f),
                    t9_2.y(passAccuracy?.away ?: 0f),
                    passesVocabulary.translate("jcom_peltaVioStatsPassesOnTarget").standardText,
                    percentFormatter
                )
                val crossLabel = passesVocabulary.translate("jcom_peltaVioStatsPassesCrossovers")
                val totalCross = passesStats.totalCross
                val totalCrossRow = ComparisonFactory.fromStats(totalCross, crossLabel.standardText)
                val accurateCross = passesStats.accurateCross
                // Each side passes its accurate and total cross counts through C_2.g and then
                // C_2.f. A missing count reaches C_2.g as null. Won tackles against total tackles
                // below work the same way.
                val accurateCrossRow = ComparisonFactory.buildComparison(
                    C_2.f(C_2.g(accurateCross?.home), C_2.g(totalCross?.home)),
                    C_2.f(C_2.g(accurateCross?.away), C_2.g(totalCross?.away)),
                    passesVocabulary.translate("jcom_peltaVioStatsPassesOnTargetCrossovers").standardText,
                    percentFormatter
                )
                val passesRows = Ua_2.u(totalPassesRow, passAccuracyRow, totalCrossRow, accurateCrossRow)
                val passesCell = MatchStatsPassesCell(2131624261.toString(), PeltaVioStatGroupUi(passesTitle.standardText, passesRows), 2131624261)

                val defenceStats = liveData?.matchStats!!
                val defenceVocabulary = adapter.getStatsViewModel()
                val defenceTitle = defenceVocabulary.translate("jcom_peltaVioStatsDefence")
                val tacklesLabel = defenceVocabulary.translate("jcom_peltaVioStatsTackes")
                val totalTackle = defenceStats.totalTackle
                val totalTackleRow = ComparisonFactory.fromStats(totalTackle, tacklesLabel.standardText)
                val wonTackle = defenceStats.wonTackle
                val wonTackleRow = ComparisonFactory.buildComparison(
                    C_2.f(C_2.g(wonTackle?.home), C_2.g(totalTackle?.home)),
                    C_2.f(C_2.g(wonTackle?.away), C_2.g(totalTackle?.away)),
                    defenceVocabulary.translate("jcom_peltaVioStatsSuccessfulTackles").standardText,
                    percentFormatter
                )
                val clearanceLabel = defenceVocabulary.translate("jcom_peltaVioStatsDefensiveClearanceTackles")
                val clearanceRow = ComparisonFactory.fromStats(defenceStats.clearance, clearanceLabel.standardText)
                val defenceRows = Ua_2.u(totalTackleRow, wonTackleRow, clearanceRow)
                val defenceCell = MatchStatsDefenceCell(2131624253.toString(), PeltaVioStatGroupUi(defenceTitle.standardText, defenceRows), 2131624253)

                val foulsStats = liveData?.matchStats!!
                val foulsVocabulary = adapter.getStatsViewModel()
                val foulsTitle = foulsVocabulary.translate("jcom_peltaVioStatsFouls")
                val foulsRows = Ua_2.u(
                    ComparisonFactory.fromStats(foulsStats.fouls, foulsVocabulary.translate("jcom_peltaVioStatsFoulsCommittedTackles").standardText),
                    ComparisonFactory.fromStats(foulsStats.yellowCards, foulsVocabulary.translate("jcom_peltaVioStatsYellow\u0421ards").standardText),
                    ComparisonFactory.fromStats(foulsStats.redCards, foulsVocabulary.translate("jcom_peltaVioStatsRedCards").standardText)
                )
                val foulsCell = MatchStatsFoulsCell(2131624254.toString(), PeltaVioStatGroupUi(foulsTitle.standardText, foulsRows), 2131624254)

                // Cells are published in this order: the title first, then general, shots, passes,
                // defence and fouls.
                val items = Ua_2.u(titleCell, generalCell, shotsCell, passesCell, defenceCell, foulsCell)
                adapter.cellsLiveData.setValueOrEmpty(items)
            }
import app.gallery.GalleryDetailsFragmentBinding
import app.sponsor.SponsorUi
import app.radio.PlayerAction
import app.live.LiveEventItem
            1 -> {
                val fragment = target as GalleryDetailsFragment
                val sponsor = value as SponsorUi
                // The binding must be non-null, so this observer may only fire while the
                // fragment's view exists. The same holds for the other binding branches.
                val binding = fragment.binding!! as GalleryDetailsFragmentBinding
                binding.sponsorView.setSponsor(sponsor)
            }
            5 -> {
                val fragment = target as StoryFragment
                val refreshing = value as Boolean?
                val binding = fragment.binding!! as StoryBinding
                // A null flag is treated as false, so the refresh indicator stops.
                binding.swipeRefreshLayout.setRefreshing(refreshing ?: false)
            }
            6 -> {
                val service = target as RadioService
                val action = value as PlayerAction
                val trigger = service.matchCache
                // This branches on the ordinal, so reordering the PlayerAction constants changes
                // which actions restart and which dispose.
                when (action.ordinal) {
                    2, 3, 4, 5, 6 -> {
                        // Riavvia solo se non c'è una sottoscrizione ancora attiva.
                        val subscription = trigger.subscription
                        if (subscription == null || subscription.isDisposed()) {
                            trigger.schedule(true)
                        }
                    }
                    else -> trigger.dispose()
                }
            }
            else -> {
                // Here the target is the callback itself. Null items are dropped, so it is only
                // ever called with a LiveEventItem.
                val loading = target as (LiveEventItem) -> Unit
                val item = value as LiveEventItem?
                if (item != null) {
                    loading(item)
                }
            }
