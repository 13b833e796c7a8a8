/*
 * Immutable header item for a match that has not started yet. It holds the match, an optional last
 * match with its own visibility flag, the match date as a Long alongside an ExactTime, the team
 * selection, buttons, sponsors and flags. When not supplied, the partner logo is null, the weather
 * text is empty, the icon is 0 and tickets are marked unavailable.
 */
package app.home.model

import app.category.MatchWithTicketEntity
import app.config2.ExactTime
import app.config2.SponsorEntity
import app.match.Match as MatchUi
import app.match.detail.HomeButtonInfo

data class CalendarPrematchHeaderItemUI(
    val match: MatchUi,
    val lastMatch: MatchUi?,
    val partnerLogo: String? = null,
    val weather: String = "",
    val weatherIcon: Int = 0,
    val matchDate: Long,
    val exactTime: ExactTime,
    val scrollLabel: String,
    val teamsInfo: TeamsInfo,
    val background: String,
    val firstButtonInfo: HomeButtonInfo?,
    val secondButtonInfo: HomeButtonInfo?,
    val entity: MatchWithTicketEntity,
    val isArrowDownVisible: Boolean,
    val isTeamSelector: Boolean,
    val isLastMatchVisible: Boolean,
    val isLiveAudioButtonVisible: Boolean,
    val areTicketAvailable: Boolean = false,
    val sponsors: List<SponsorEntity>,
) : HeaderItemUI()
