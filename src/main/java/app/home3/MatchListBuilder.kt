/*
 * Builds the home calendar screen as a flat list of items: a sponsors row, then an optional
 * last-match or upcoming-events row, a month-by-month match calendar, and a competitions block
 * with standings and last results. The builder is a function of HomeCalendarContent, and each call
 * builds a new list from the content plus the constructor values and shared dependencies. The
 * month range comes from the first and last calendar matches, and each month's rows are filtered
 * by date, mapped and sorted. Standings and results are mapped per competition key, with the first
 * competition to show picked by list size.
 */
package app.home3

import app.calendar.ui.CalendarCompetitionsUi
import app.calendar.ui.CalendarMatchesUi as CalendarLastResultsUi
import app.calendar.ui.CalendarMatchInfoUI as CalendarMatchInfoUi
import app.calendar.ui.EventList as CalendarMatchesUi
import app.calendar.ui.HomeSponsorsUi as CalendarSponsorsUi
import app.calendar.ui.CalendarStandingsUi
import app.calendar.ui.CompetitionUi
import app.calendar.ui.HomeCalendarMonthUi
import app.category.MatchEvent
import app.category.PhotoGallery
import app.config2.SponsorEntity
import app.home.calendar.DefaultDayDecorator
import app.home.calendar.TodayDecorator
import app.home4.HomeCalendarContent
import app.home4.HomeCalendarHeader
import app.match.detail.HomeButtonInfo
import app.match.detail.TabType
import app.comparison.isWonBy
import app.home3.HomeMatchMapper as CalendarCellsMapper
import app.matches.entities.MatchPeriod
import app.matches.entities.MatchState
import com.google.android.gms.internal.pal.DateHelpers
import app.list.ListItem
import home.calendar.adapter.CalendarCompetitionItem
import home.calendar.adapter.CalendarLastMatchItem
import home.calendar.adapter.CalendarMatchItem
import home.calendar.adapter.HomeListItem

import java.util.Calendar
import java.util.Date
import com.jalleria.R

class MatchListBuilder(
    val matches: List<SponsorEntity>,
    val dependencies: MatchListDependencies,
    val teamId: String,
    val matchImages: PhotoGallery?,
    val playerImages: PhotoGallery?,
    val matchSection: HomeCalendarHeader,
    val upcomingItems: List<MatchEvent>,
) : (HomeCalendarContent) -> List<ListItem<*>> {

    /**
     * The final order is sponsors, the optional extra row, calendar, competitions, because the
     * extra row is inserted at index 1 after the others are added.
     */
    override fun invoke(content: HomeCalendarContent): List<ListItem<*>> {
        val list = mutableListOf<ListItem<*>>()

        // The sponsors row must stay at index 0, since the optional row is later inserted directly
        // after it.
        list.add(HomeListItem(CalendarSponsorsUi(matches)))

        val calendarCellsMapper = dependencies.calendarCellsMapper
        // The same decorator list, in this order, is handed to every month.
        val decorators = listOf(
            TodayDecorator(dependencies.exactTime, dependencies.androidContext),
            DefaultDayDecorator(),
        )
        val calendarMatches = content.calendarMatches
        val calendar = Calendar.getInstance()
        // The calendar starts at the first day of the current month as given by the mapper's time
        // provider; it is both the fallback current month and, below, the loop cursor.
        calendar.time = DateHelpers.firstDayOfMonth(Date(calendarCellsMapper.timeProvider.currentTimeMillis()))
        // first() and last() throw on an empty match list, and the catch then yields the current
        // month with no month starts, so no months are built.
        val monthRange = try {
            val firstMonth = Calendar.getInstance()
            firstMonth.time = DateHelpers.firstDayOfMonth(calendarMatches.first().match.date)
            val lastMonth = Calendar.getInstance()
            lastMonth.time = DateHelpers.firstDayOfMonth(calendarMatches.last().match.date)
            // The current month must be read here, before the calendar is reused as the cursor on
            // the next lines.
            val currentTime = calendar.timeInMillis
            // Extend the range so it starts no later than July and ends no earlier than June
            if (firstMonth.get(Calendar.MONTH) > Calendar.JULY) {
                // For example, matches from October 2023 to March 2024 give July 2023 to June
                // 2024, twelve starts; a first match in March keeps March as the start.
                firstMonth.set(Calendar.MONTH, Calendar.JULY)
            }
            if (lastMonth.get(Calendar.MONTH) < Calendar.JUNE) {
                lastMonth.set(Calendar.MONTH, Calendar.JUNE)
            }
            // One entry per month, each a first-of-month timestamp from the cursor, stepping a
            // month at a time up to and including the last month.
            val monthStarts = ArrayList<Long>()
            calendar.timeInMillis = firstMonth.timeInMillis
            while (calendar.timeInMillis <= lastMonth.timeInMillis) {
                monthStarts.add(calendar.timeInMillis)
                calendar.add(Calendar.MONTH, 1)
            }
            CalendarCellsMapper.MonthRange(currentTime, monthStarts)
        } catch (e: Exception) {
            CalendarCellsMapper.MonthRange(calendar.timeInMillis, emptyList())
        }

        val months = monthRange.monthList.map { month ->
            // Matches played within the month
            val matchesInMonth = calendarMatches.filter { calendarMatch ->
                calendarMatch.match.date < Calendar.getInstance().let {
                    it.time = Date(month)
                    DateHelpers.clearTime(it)
                    it.set(Calendar.DAY_OF_MONTH, 1)
                    it.add(Calendar.MONTH, 1)
                    it.add(Calendar.SECOND, -1)
                    it.time
                } && calendarMatch.match.date >= Calendar.getInstance().let {
                    it.time = Date(month)
                    DateHelpers.clearTime(it)
                    it.set(Calendar.DAY_OF_MONTH, 1)
                    it.time
                }
            }
            // Each match becomes one calendar row holding the mapped match, opponent logo, dates,
            // optional action button and a status text.
            val rows = matchesInMonth.map { calendarMatch ->
                val rowFactory = calendarCellsMapper.matchRowFactory
                val match = calendarMatch.match
                val isTeamMatch = match.isWonBy(teamId)
                val matchUi = rowFactory.matchUiMapper.invoke(calendarMatch, isTeamMatch, matchImages)
                val dayMonth = rowFactory.dayMonthFormat.get()?.format(match.date) ?: ""
                val features = calendarMatch.buttonsVisibilityInfo
                val vocabulary = rowFactory.vocabulary
                // The live-audio button appears when the row reports audio as visible and the
                // factory's flag does not disable it; a row with no button gets null.
                val button = when {
                    features.audioVisible && !rowFactory.liveAudioDisabled ->
                        HomeButtonInfo(TabType.LIVE_AUDIO, vocabulary.getString("jcom_liveAudio").id)
                    false /* the tree's calendar entry has no MVP flag */ ->
                        HomeButtonInfo(TabType.MVP, vocabulary.getString("jcom_mvp").id)
                    false /* nor a tickets flag */ ->
                        HomeButtonInfo(TabType.TICKETS, vocabulary.getString("jcom_tickets").id)
                    else -> null
                }
                val homeTeam = match.homeTeam
                // The opponent is whichever side is not this team: when this team is the home side
                // the away team's image is used, otherwise the home team's. No gallery gives an
                // empty logo URL.
                val opponentImage = if (homeTeam.id == teamId) {
                    matchImages?.getImage(match.awayTeam.id, false)
                } else {
                    matchImages?.getImage(homeTeam.id, false)
                }
                val opponentLogo = opponentImage?.formatUrl("t_thumb_squared/f_png") ?: ""
                val liveStatus = match.matchTime
                // Live play periods show DateHelpers.clockText output, and breaks show abbreviations. Finished or
                // awarded matches show "home-away", e.g. "2-1". A missing score gives "-". Other
                // states show the dd.MM date.
                val statusText = when (liveStatus.status) {
                    // Any live period not listed gives an empty status text.
                    MatchState.LIVE -> when (liveStatus.period) {
                        MatchPeriod.FIRST_HALF,
                        MatchPeriod.SECOND_HALF,
                        MatchPeriod.FIRST_HALF_EXTRA_TIME,
                        MatchPeriod.SECOND_HALF_EXTRA_TIME -> DateHelpers.clockText(liveStatus)
                        MatchPeriod.SHOOTOUT ->
                            vocabulary.getString("jcom_club_matchShootoutAbbreviation").id
                        MatchPeriod.HALF_TIME ->
                            vocabulary.getString("jcom_matchHalfTimeAbbreviation").id
                        MatchPeriod.END_OF_SECOND_HALF ->
                            vocabulary.getString("jcom_club_matchEnd2HalfAbbreviation").id
                        MatchPeriod.EXTRA_TIME_HALF_TIME ->
                            vocabulary.getString("jcom_club_matchEnd1ETAbbreviation").id
                        MatchPeriod.END_OF_SECOND_HALF_EXTRA_TIME ->
                            vocabulary.getString("jcom_club_matchEnd2ETAbbreviation").id
                        MatchPeriod.FULL_TIME ->
                            vocabulary.getString("jcom_matchFullTime").id
                        else -> ""
                    }
                    MatchState.FINISHED, MatchState.AWARDED -> {
                        val details = match.matchInfo
                        // Each side falls back to empty on its own, so a home score of 2 with no
                        // away score shows "2-".
                        val homeScore = details.score?.home?.toString() ?: ""
                        val awayScore = details.score?.away?.toString() ?: ""
                        "$homeScore-$awayScore"
                    }
                    else -> rowFactory.dayMonthFormat.get()?.format(match.date) ?: ""
                }
                // Kickoff time is set only for pre-match rows whose date differs from DateHelpers.startOfDay of
                // it, and is empty otherwise.
                val kickoffTime = if (match.date != DateHelpers.startOfDay(match.date)) {
                    if (match.matchStatus == MatchState.PRE_MATCH) {
                        // format receives the millisecond Long, which DateFormat accepts as a
                        // Number.
                        rowFactory.timeFormat.get()?.format(match.date.time) ?: ""
                    } else {
                        ""
                    }
                } else {
                    ""
                }
                CalendarMatchInfoUi(
                    matchUi,
                    opponentLogo,
                    match.date,
                    kickoffTime,
                    dayMonth,
                    button,
                    calendarMatch.slug,
                    calendarMatch,
                    statusText,
                )
            }
            // Rows are sorted by match date inside each month; months keep the order of the month
            // range.
            HomeCalendarMonthUi(month, rows.sortedBy { it.date }, decorators)
        }
        // The month list is copied into an ArrayList before being passed on; the current month
        // comes from the range, or from the fallback when there were no matches.
        val monthMatches = CalendarMatchesUi(monthRange.currentMonth, teamId, ArrayList(months))
        list.add(
            CalendarMatchItem(
                monthMatches,
                dependencies.clickListener,
                dependencies.clickListener,
            ),
        )

        val competitions = content.competitions
        // With three or more competitions the second one is preselected, with one or two the
        // first, and with none the selection is null.
        val selected = if (competitions.size >= 3) {
            competitions[1]
        } else {
            competitions.elementAtOrNull(0)
        }
        val calendarCompetitions = CalendarCompetitionsUi(
            teamId = teamId,
            competitions = competitions.map { competition ->
                CompetitionUi(
                    logo = playerImages?.getImage(competition.id, false)?.formatUrl("t_thumb_squared_2x/f_png") ?: "",
                    entity = competition,
                )
            },
            standings = content.standings.mapValues { (competition, table) ->
                val competitionId = competition.id
                // Only the first group whose standings contain this team is used; no such group
                // gives an empty row list.
                val group = table.groups.firstOrNull { group ->
                    group.standings.firstOrNull { it.team.id == teamId } != null
                }
                // A team missing from the group gives -1, and every comparison below still works
                // with it.
                val teamIndex = group?.standings?.indexOfFirst { it.team.id == teamId } ?: -1
                val standingsMapper = dependencies.standingsMapper
                // Compact mode keeps rows from four above the team onward, capped at ten: a team
                // at index 7 shows indices 3 to 12. With index -1, every index passes, so the
                // first ten rows show.
                val standingRows = if (dependencies.useCompactStandings) {
                    group?.standings?.let { rows ->
                        rows.mapIndexed { index, standing ->
                            standingsMapper.toStandingsUi(standing, index == teamIndex, matchImages)
                        }.filterIndexed { index, _ ->
                            index >= teamIndex - 4 || rows.size <= 4
                        }.take(10)
                    } ?: emptyList()
                } else {
                    // Otherwise four rows are shown: for a team at index 9 these are indices 7 to
                    // 10, placing it third; when teamIndex is 4 or less, or -1, the first four
                    // rows are kept.
                    group?.standings?.let { rows ->
                        rows.mapIndexed { index, standing ->
                            standingsMapper.toStandingsUi(standing, index == teamIndex, matchImages)
                        }.filterIndexed { index, _ ->
                            teamIndex <= 4 || index >= teamIndex - 2 || rows.size <= 3
                        }.take(4)
                    } ?: emptyList()
                }
                CalendarStandingsUi(
                    dependencies.vocabulary.getString("jcom_standings").id,
                    competitionId,
                    standingRows,
                )
            },
            results = content.results.mapValues { (competition, resultMatches) ->
                val competitionId = competition.id
                val vocabularyKey = "jcom_lastResults"
                val vocabulary = dependencies.vocabulary
                // The same "last results" label is used for every competition.
                val string = vocabulary.getString(vocabularyKey)
                // Keeps only matches of this competition (the team's competitions are keyed by the feed's tournament
                // calendar id). Matches without a competition are dropped.
                val results = resultMatches.filter { it.match.matchInfo.competition?.tournament?.id == competitionId }
                    .map {
                        // Every kept result is mapped with the same image gallery and the same two
                        // trailing flags.
                        val isHome = it.match.isWonBy(teamId)
                        val matchItemMapper = dependencies.matchUiMapper

                        matchItemMapper.invoke(it, isHome, matchImages, false, true)
                    }
                CalendarLastResultsUi(string.id, competitionId, results)
            },
            initialCompetition = selected,
        )
        list.add(CalendarCompetitionItem(calendarCompetitions, dependencies.clickListener))

        // Whether the header's match is before kickoff decides between the last-match row and the
        // upcoming-events row.
        val isPreMatch = matchSection.match.match.matchStatus == MatchState.PRE_MATCH
        // Choices are tried in order: the resource flag hides the row entirely; before kickoff the
        // last match is shown, and if there is none nothing is shown even when upcoming events
        // exist; otherwise upcoming events are shown if any exist.
        val lastItem: ListItem<*>? = when {
            dependencies.resourceProvider.getBoolean(R.bool.isCalendarLastItemHidden) -> null
            isPreMatch -> {
                val lastMatch = matchSection.lastMatch
                lastMatch?.let {
                    CalendarLastMatchItem(
                        item = dependencies.matchUiMapper.invoke(
                            it,
                            it.match.isWonBy(teamId),
                            matchImages,
                        ),
                        onMatchClickListener = dependencies.clickListener,
                    )
                }
            }
            // The layout resource id, turned into a string, also serves as this item's id.
            upcomingItems.isNotEmpty() -> ListItem(
                (R.layout.home_calendar_event_list_item).toString(),
                CalendarCellsMapper.mapEvents(upcomingItems),
                R.layout.home_calendar_event_list_item,
            )
            else -> null
        }
        if (lastItem != null) {
            // Placed at index 1, right after the sponsors row and ahead of the calendar.
            list.add(1, lastItem)
        }

        return list
    }
}
