/*
 * Turns match data into home-screen UI values. It converts timeline events into HomeEventUi rows
 * and picks which action tab a match card shows first and which one comes next. The tab choice
 * depends only on the match phase, the current period when live, and availability flags passed in
 * by the caller. The returned items are prebuilt HomeButtonInfo values whose labels are translated
 * once, when the mapper is built. The selectors keep no other state, and selectNextTab takes the
 * tab shown earlier so it does not offer that tab again.
 */
package app.home3

import app.calendar.ui.HomeEventUI as HomeEventUi
import app.calendar.ui.MatchEventType
import app.category.MatchEvent
import app.category.MatchWithTicketEntity
import app.category.EventType as TimelineEventKind
import app.config2.ExactTime
import app.match.detail.HomeButtonInfo
import app.match.detail.TabType
import app.match.MatchItemMapper
import app.dorvania.GoalFormatter
import app.telemetry.ResourceProvider
import app.matches.entities.MatchPeriod
import app.matches.entities.MatchState as MatchPhase
import translation.model.Vocabulary

/**
 * Needs a Vocabulary at construction because the tab items below resolve their labels while the
 * object is being initialized.
 */
class HomeMatchMapper constructor(
    val matchRowFactory: MatchRowFactory,
    val timeProvider: ExactTime,
    private val homeHeaderMatchMapper: MatchHeaderFormatter,
    private val vocabulary: Vocabulary,
    private val resourceProvider: ResourceProvider,
    private val goalsMapper: GoalFormatter,
    private val matchUiMapper: MatchItemMapper,
    private val liveAudioEnabled: Boolean
) {

    companion object {
        /**
         * Needs no mapper instance. Each event maps one-to-one and the list order is kept. The id
         * joins minute and text, so two events with the same minute and text get equal ids.
         */
        fun mapEvents(events: List<MatchEvent>): List<HomeEventUi> {
            return events.map { item ->
                HomeEventUi(
                    id = item.eventMinute + item.text,
                    minute = item.eventMinute,
                    eventType = when (item.type!!) {
                        TimelineEventKind.GOAL_JUVENTUS -> MatchEventType.GOAL_JUVENTUS
                        TimelineEventKind.GOAL_OPPONENT -> MatchEventType.GOAL_OPPONENT
                        TimelineEventKind.OWN_GOAL -> MatchEventType.OWN_GOAL
                        TimelineEventKind.GOAL_CHANCE -> MatchEventType.GOAL_CHANCE
                        TimelineEventKind.PENALTY_GOAL -> MatchEventType.PENALTY_GOAL
                        TimelineEventKind.PENALTY_SAVED -> MatchEventType.PENALTY_SAVED
                        TimelineEventKind.YELLOW_CARD -> MatchEventType.YELLOW_CARD
                        TimelineEventKind.RED_CARD -> MatchEventType.RED_CARD
                        TimelineEventKind.SUBSTITUTION -> MatchEventType.SUBSTITUTION
                        TimelineEventKind.START_TIME -> MatchEventType.START_TIME
                        TimelineEventKind.END_FIRST_HALF -> MatchEventType.END_FIRST_HALF
                        TimelineEventKind.END_SECOND_HALF -> MatchEventType.END_SECOND_HALF
                        TimelineEventKind.END_FIRST_EXTRA_TIME -> MatchEventType.END_FIRST_EXTRA_TIME
                        TimelineEventKind.END_SECOND_EXTRA_TIME -> MatchEventType.END_SECOND_EXTRA_TIME
                        TimelineEventKind.COMMENT -> MatchEventType.COMMENT
                    },
                    eventText = item.text,
                    iconUrl = item.extra
                )
            }
        }
    }

    // Picks the first available tab, in an order that depends on the match phase and period.
    fun selectTab(
        match: MatchWithTicketEntity, peltaVioTabAvailable: Boolean,
        ticketingTabAvailable: Boolean, mvpTabAvailable: Boolean, endOfTheMatch: Boolean, matchPhase: MatchPhase
    ): HomeButtonInfo? {
        // match is read only for its period, and only when the phase is LIVE.
        return when (matchPhase) {
            MatchPhase.LIVE -> {
                when (match.match.matchTime.period) {
                    MatchPeriod.FIRST_HALF -> {
                        when {
                            peltaVioTabAvailable -> peltaVioItem
                            ticketingTabAvailable -> ticketsItem
                            mvpTabAvailable -> mvpItem
                            else -> null
                        }
                    }
                    MatchPeriod.HALF_TIME -> {
                        when {
                            peltaVioTabAvailable -> peltaVioItem
                            ticketingTabAvailable -> ticketsItem
                            mvpTabAvailable -> mvpItem
                            else -> null
                        }
                    }
                    // From the second half on, MVP ranks above tickets. For example, in a live
                    // second half with tickets and MVP available but not peltaVio, the result is
                    // mvpItem.
                    MatchPeriod.SECOND_HALF -> {
                        when {
                            peltaVioTabAvailable -> peltaVioItem
                            mvpTabAvailable -> mvpItem
                            ticketingTabAvailable -> ticketsItem
                            else -> null
                        }
                    }
                    else -> {
                        // Any live period not named above puts MVP first and peltaVio last.
                        when {
                            mvpTabAvailable -> mvpItem
                            ticketingTabAvailable -> ticketsItem
                            peltaVioTabAvailable -> peltaVioItem
                            else -> null
                        }
                    }
                }
            }
            else -> {
                // Outside LIVE, endOfTheMatch decides the order: true puts peltaVio first and
                // false puts tickets first. MVP comes last in both cases.
                if (endOfTheMatch) {
                    when {
                        peltaVioTabAvailable -> peltaVioItem
                        ticketingTabAvailable -> ticketsItem
                        mvpTabAvailable -> mvpItem
                        else -> null
                    }
                } else {
                    when {
                        ticketingTabAvailable -> ticketsItem
                        peltaVioTabAvailable -> peltaVioItem
                        mvpTabAvailable -> mvpItem
                        else -> null
                    }
                }
            }
        }
    }

    // Picks the next available tab that differs from the one currently shown.
    fun selectNextTab(
        match: MatchWithTicketEntity,
        peltaVioTabAvailable: Boolean,
        ticketingTabAvailable: Boolean,
        mvpTabAvailable: Boolean,
        tabType: HomeButtonInfo?,
        matchPhase: MatchPhase
    ): HomeButtonInfo? {
        // Uses the same phase and period split as selectTab, but skips each candidate whose type
        // equals the current tab. A null tabType makes every inequality true, so the first
        // available item wins. If only the current tab is available, the result is null.
        return when (matchPhase) {
            MatchPhase.LIVE -> {
                when (match.match.matchTime.period) {
                    // In the first half, half time and second half, peltaVio is never offered as a
                    // next tab, even when it is available.
                    MatchPeriod.FIRST_HALF -> {
                        when {
                            // For example, in the first half with current tab TICKETS and both
                            // tickets and MVP available, this branch fails the type check, so
                            // mvpItem is returned.
                            ticketingTabAvailable && (tabType?.type != TabType.TICKETS) -> ticketsItem
                            mvpTabAvailable && (tabType?.type != TabType.MVP) -> mvpItem
                            else -> null
                        }
                    }
                    MatchPeriod.HALF_TIME -> {
                        when {
                            ticketingTabAvailable && (tabType?.type != TabType.TICKETS) -> ticketsItem
                            mvpTabAvailable && (tabType?.type != TabType.MVP) -> mvpItem
                            else -> null
                        }
                    }
                    MatchPeriod.SECOND_HALF -> {
                        when {
                            mvpTabAvailable && (tabType?.type != TabType.MVP) -> mvpItem
                            ticketingTabAvailable && (tabType?.type != TabType.TICKETS) -> ticketsItem
                            else -> null
                        }
                    }
                    else -> {
                        when {
                            mvpTabAvailable && (tabType?.type != TabType.MVP) -> mvpItem
                            ticketingTabAvailable && (tabType?.type != TabType.TICKETS) -> ticketsItem
                            // Only this live branch and the non-live branch can return peltaVio,
                            // which is matched through TabType.MATCH_CENTER.
                            peltaVioTabAvailable && (tabType?.type != TabType.MATCH_CENTER) -> peltaVioItem
                            else -> null
                        }
                    }
                }
            }
            else -> {
                // This order ignores end of match, unlike selectTab.
                when {
                    peltaVioTabAvailable && (tabType?.type != TabType.MATCH_CENTER) -> peltaVioItem
                    ticketingTabAvailable && (tabType?.type != TabType.TICKETS) -> ticketsItem
                    mvpTabAvailable && (tabType?.type != TabType.MVP) -> mvpItem
                    else -> null
                }
            }
        }
    }


    /**
     * These initializers sit after the methods but run inside the constructor, so they are set
     * before any method can be called. Labels reflect the vocabulary at construction time.
     */
    private val liveAudioItem = HomeButtonInfo(TabType.LIVE_AUDIO, vocabulary.getTranslation("jcom_liveAudio").text)
    /**
     * The peltaVio item carries the MATCH_CENTER tab type, which is the type selectNextTab checks
     * for it.
     */
    private val peltaVioItem = HomeButtonInfo(TabType.MATCH_CENTER, vocabulary.getTranslation("jcom_peltaVio").text)
    private val mvpItem = HomeButtonInfo(TabType.MVP, vocabulary.getTranslation("jcom_mvp").text)
    private val ticketsItem = HomeButtonInfo(TabType.TICKETS, vocabulary.getTranslation("jcom_tickets").text)

    /**
     * A value holder compared by content. Two instances are equal when both monthList, compared
     * element by element as lists, and currentMonth match.
     */
    class MonthRange(
        val currentMonth: Long,
        val monthList: List<Long>
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // The is check is enough because the class is final by Kotlin default, so no subclass
            // can break symmetry.
            if (other !is MonthRange) return false

            if (monthList != other.monthList) return false
            if (currentMonth != other.currentMonth) return false

            return true
        }

        // Agrees with equals: it combines the same two fields, monthList first, using the usual
        // multiplier of 31, so equal ranges hash equally.
        override fun hashCode(): Int {
            var result = monthList.hashCode()
            result = 31 * result + currentMonth.hashCode()
            return result
        }

        // The label reads Range rather than MonthRange and lists monthList before currentMonth.
        override fun toString(): String {
            return "Range(monthList=$monthList, currentMonth=$currentMonth)"
        }
    }
}
