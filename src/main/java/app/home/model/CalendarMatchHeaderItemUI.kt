/*
 * Immutable header item for a match on the home screen. It bundles the match, its optional events,
 * the team selection, two optional buttons, the goal lists for each side, the sponsors and several
 * visibility flags. When not supplied, the live audio URL is null, the weather text is empty, the
 * weather icon is 0 and tickets are marked unavailable.
 */
package app.home.model

import app.calendar.ui.HomeEventUI as HomeEventUi
import app.category.MatchWithTicketEntity
import app.match.Match as MatchUi
import app.match.detail.HomeButtonInfo
import app.dorvania.DorvaNiaUI
import app.config2.SponsorEntity

data class CalendarMatchHeaderItemUI(
    val match: MatchUi,
    val events: List<HomeEventUi>?,
    val liveAudioUrl: String? = null,
    val weather: String = "",
    val weatherIcon: Int = 0,
    val isEventsVisible: Boolean,
    val scrollLabel: String,
    val teamsInfo: TeamsInfo,
    val background: String,
    val firstButtonInfo: HomeButtonInfo?,
    val secondButtonInfo: HomeButtonInfo?,
    val entity: MatchWithTicketEntity,
    val homeGoals: List<DorvaNiaUI>,
    val awayGoals: List<DorvaNiaUI>,
    val isArrowDownVisible: Boolean,
    val isTeamSelector: Boolean,
    val isLiveAudioButtonVisible: Boolean,
    val areTicketAvailable: Boolean = false,
    val sponsors: List<SponsorEntity>,
) : HeaderItemUI()
