/*
 * Holds the collaborators and settings MatchListBuilder reads: mappers for match rows and
 * standings, the vocabulary for labels, the click handler shared by several items, the clock and
 * context for the today decorator, and the flag that chooses compact standings.
 */
package app.home3

import android.content.Context

import app.config2.ConfigProvider
import app.home3.HomeMatchMapper as CalendarCellsMapper
import app.config2.ExactTime
import app.locale.LocaleManager
import app.match.detail.HomeParams
import app.standings.StandingsMapper
import app.telemetry.ResourceProvider
import app.match.MatchItemMapper
import translation.model.Vocabulary

class MatchListDependencies(
    val configProvider: ConfigProvider,
    val resourceProvider: ResourceProvider,
    val matchUiMapper: MatchItemMapper,
    val standingsMapper: StandingsMapper,
    val clickListener: HomeParams,
    val vocabulary: Vocabulary,
    val useCompactStandings: Boolean,
    val calendarCellsMapper: CalendarCellsMapper,
    val exactTime: ExactTime,
    val androidContext: Context,
    val localeManager: LocaleManager,
)
