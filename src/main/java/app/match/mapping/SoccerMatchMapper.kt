/*
 * Turns a raw soccer match feed record into the app's Match model, plus small helpers for
 * competitions, venues, stages, head-to-head history and form strings. mapSoccerMatch drives the
 * work: it resolves both teams and the kickoff date first and returns null if any of them is
 * missing, then builds match info, the running clock and the live data. Live data covers lineups,
 * goals, cards, substitutions, team stats and shootout kicks. Team-level stats come from the two
 * lineup entries whose contestant ids match the home and away contestants. Date parsing uses
 * per-thread formatters held by the instance, while the companion helpers are stateless and can be
 * called on their own.
 */
package app.match.mapping

import app.score.Score
import app.entity.Percent
import app.entity.ShotResult
import app.entity.SoccerMatchLineupEntity
import app.entity.SoccerMatchLiveDataEntity
import app.entity.SoccerMatchPenaltyShotEntity
import app.entity.SoccerMatchStatsEntity
import app.match.common.MatchCommonMapper
import app.matches.entities.CoachDetails
import app.matches.entities.Competition
import app.matches.entities.Manager
import app.matches.entities.ManagerRole
import app.matches.entities.Match
import app.matches.entities.MatchInfo
import app.matches.entities.MatchPeriod
import app.matches.entities.MatchState
import app.matches.entities.MatchTime
import app.matches.entities.Team
import app.matches.entities.TeamRef
import app.matches.entities.Venue
import app.match.events.SoccerEventCardEntity
import app.match.events.SoccerEventGoalEntity
import app.match.events.SoccerEventSubstituteEntity
import app.match.events.SoccerEventTimeEntity
import app.model5.CardType
import app.model5.CoachDto
import app.model5.Competition as CompetitionDto
import app.model5.GoalType
import app.model5.HeadToHead
import app.model5.MatchInfo as MatchInfoDto
import app.model5.SoccerMatch
import app.model5.StatType
import app.model5.VenueDto
import app.state.CommonMapperHolder
import domain.soccer.FormResult
import domain.soccer.SoccerSmallMatchEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

/**
 * Needs both team mappers and the common match mapper; the match state for the clock is read from
 * the holder's mapper, while the state used for scores and matchStatus comes from
 * matchCommonMapper.
 */
class SoccerMatchMapper(
    private val teamMapper: TeamMapper,
    private val commonMapperHolder: CommonMapperHolder,
    private val matchCommonMapper: MatchCommonMapper,
    private val matchDetailsMapper: MatchSquadMapper,
) {

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance through
     * ThreadLocal, and concurrent calls to parseMatchDate don't share parser state.
     */
    private val dateTimeFormat: ThreadLocal<SimpleDateFormat> = TimestampFormat()
    private val dateFormat: ThreadLocal<SimpleDateFormat> = DateOnlyFormat()

    /**
     * Returns null when either team can't be mapped or the date doesn't parse, so callers get
     * either a complete Match or nothing.
     */
    fun mapSoccerMatch(match: SoccerMatch): Match? {
        val info = match.getMatchInfo()
        val homeTeam = teamMapper.map(info?.findHomeContestant()) ?: return null
        val awayTeam = teamMapper.map(info?.findAwayContestant()) ?: return null

        val date = parseMatchDate(match) ?: return null

        val typeState = matchCommonMapper.getMatchState(match.getLiveData()?.matchDetails?.matchStatus)
        val matchInfo = MatchInfo(
            mapManager(info),
            mapVenueFrom(match),
            mapCompetition(info?.getCompetition(), info?.getTournamentCalendar()),
            info?.getSeries()?.let { TeamRef(it.id ?: "", it.name ?: "") },
            when (typeState) {
                // The extra-time score wins over the full-time score when both exist, so a match
                // that went to extra time shows its final result; a live match has neither yet and
                // shows its running total. Scores are only exposed for finished, live or awarded
                // matches.
                MatchState.FINISHED,
                MatchState.LIVE,
                MatchState.AWARDED -> matchCommonMapper.mapScore(
                    match.getLiveData()?.matchDetails?.scores?.et
                        ?: match.getLiveData()?.matchDetails?.scores?.ft
                        ?: match.getLiveData()?.matchDetails?.scores?.total
                )
                else -> null
            },
            when (typeState) {
                // The shootout score follows the same state gate as the main score, so scheduled
                // or unknown matches carry no penalty score.
                MatchState.FINISHED,
                MatchState.LIVE,
                MatchState.AWARDED -> matchCommonMapper.mapScore(match.getLiveData()?.matchDetails?.scores?.pen)
                else -> null
            },
        )
        // Without match details, the clock falls back to an UNKNOWN state with no display time and
        // zero minutes.
        val details = match.getLiveData()?.matchDetails
        val matchState2 = if (details != null) {
            // Regular length of the match up to the end of the current period
            val minutesPerPeriod = when (details.periodId) {
                // Each value is the cumulative minute at which that playing period ends, e.g. 90
                // at the end of the second half and 120 at the end of extra time.
                1 -> 45
                2 -> 90
                3 -> 105
                4 -> 120
                else -> 0
            }
            // Ids 1 to 5 are playing periods, and 10 to 14 and 16 are breaks or fixed states; any
            // other id leaves the period null.
            val period = when (details.periodId) {
                1 -> MatchPeriod.FIRST_HALF
                2 -> MatchPeriod.SECOND_HALF
                3 -> MatchPeriod.FIRST_HALF_EXTRA_TIME
                4 -> MatchPeriod.SECOND_HALF_EXTRA_TIME
                5 -> MatchPeriod.SHOOTOUT
                16 -> MatchPeriod.FIXTURE
                10 -> MatchPeriod.HALF_TIME
                11 -> MatchPeriod.END_OF_SECOND_HALF
                12 -> MatchPeriod.EXTRA_TIME_HALF_TIME
                13 -> MatchPeriod.END_OF_SECOND_HALF_EXTRA_TIME
                14 -> MatchPeriod.FULL_TIME
                else -> null
            }

            // Elapsed time is split at the period limit: periodId 2 with matchTime 93 gives 90
            // regular and 3 added minutes. For ids without a limit, such as a break, regular
            // minutes are 0 and all elapsed minutes land in the added figure.
            MatchTime(
                (commonMapperHolder.mapper as MatchCommonMapper).getMatchState(details.matchStatus),
                details.matchTime.toString(),
                min(minutesPerPeriod, details.matchTime),
                max(0, details.matchTime - minutesPerPeriod),
                period
            )
        } else {
            MatchTime(
                MatchState.UNKNOWN,
                null,
                0,
                0,
                null
            )
        }

        // The stat-bearing lineup entries are found by contestant id, not by position; if no entry
        // matches, that side's stats fall back to defaults.
        val homeContestant = match.getLiveData()?.lineUp?.find { it.getContestantId() == info?.findHomeContestant()?.getId() }
        val awayContestant = match.getLiveData()?.lineUp?.find { it.getContestantId() == info?.findAwayContestant()?.getId() }

        // Total and accurate passes are read once, both for the totals below and for the accuracy
        // percentages.
        val totalPasses = MatchSquadMapper.parseFormation(homeContestant, awayContestant, StatType.TOTAL_PASS)
        val accuratePasses = MatchSquadMapper.parseFormation(homeContestant, awayContestant, StatType.ACCURATE_PASS)
        // Share of accurate passes in percent, 0 when no passes were made
        val homePassAccuracy =
            if (totalPasses.home != 0) (accuratePasses.home * 100).toFloat() / totalPasses.home else 0f
        // Example: 450 accurate out of 500 gives 450 * 100 / 500 = 90.0; a side with zero passes
        // gets 0 rather than dividing by zero.
        val awayPassAccuracy =
            if (totalPasses.away != 0) (accuratePasses.away * 100).toFloat() / totalPasses.away else 0f

        // Unlike the score in MatchInfo, this score is mapped whatever the match state, using the
        // same extra-time, full-time, then total order.
        val liveData = SoccerMatchLiveDataEntity(
            score = matchCommonMapper.mapScore(
                match.getLiveData()?.matchDetails?.scores?.et
                    ?: match.getLiveData()?.matchDetails?.scores?.ft
                    ?: match.getLiveData()?.matchDetails?.scores?.total
            ),
            halfTimeScore = matchCommonMapper.mapScore(match.getLiveData()?.matchDetails?.scores?.ht),
            penaltyScore = matchCommonMapper.mapScore(match.getLiveData()?.matchDetails?.scores?.pen),
            lineup = match.getLiveData()?.lineUp
                ?.let {
                    // Here home and away are taken by list position, the first and second entries;
                    // with fewer than two entries the lineup is null.
                    val home = it.firstOrNull() ?: return@let null
                    val away = it.getOrNull(1) ?: return@let null
                    SoccerMatchLineupEntity(
                        MatchSquadMapper.run { home.toPlayerLineup() },
                        MatchSquadMapper.run { away.toPlayerLineup() },
                    )
                },
            goals = match.getLiveData()?.goal?.map {
                // Every event gets the UNKNOWN period. The minute comes from timeMin and becomes 0
                // when it is missing or not a plain integer. The two flags mark own goals and
                // penalty goals.
                SoccerEventGoalEntity(
                    it.optaEventId ?: "",
                    it.scorerId,
                    SoccerEventTimeEntity(app.match.events.MatchPeriod.UNKNOWN, it.timeMin?.toIntOrNull() ?: 0),
                    it.type == GoalType.OWN_GOAL,
                    it.type == GoalType.PENALTY_GOAL,
                    it.contestantId,
                    it.scorerName
                )
            } ?: emptyList(),
            cards = match.getLiveData()?.card?.map {
                // Any card type other than yellow or second yellow, including a missing one, is
                // mapped to a straight red.
                SoccerEventCardEntity(
                    it.optaEventId ?: "",
                    it.playerId,
                    it.contestantId,
                    SoccerEventTimeEntity(app.match.events.MatchPeriod.UNKNOWN, it.timeMin?.toIntOrNull() ?: 0),
                    when (it.type) {
                        CardType.YELLOW -> app.match.events.CardType.YELLOW
                        CardType.SECOND_YELLOW -> app.match.events.CardType.SECOND_YELLOW
                        else -> app.match.events.CardType.STRAIGHT_RED
                    },
                )
            } ?: emptyList(),
            substitutions = match.getLiveData()?.substitute?.map {
                // The event id joins the incoming and outgoing player ids, with a missing id
                // treated as empty; two substitutions of the same pair would get the same id.
                SoccerEventSubstituteEntity(
                    (it.playerOnId ?: "") + (it.playerOffId ?: ""),
                    SoccerEventTimeEntity(app.match.events.MatchPeriod.UNKNOWN, it.timeMin?.toIntOrNull() ?: 0),
                    it.playerOnId,
                    it.playerOffId,
                    it.contestantId
                )
            } ?: emptyList(),
            matchStats = SoccerMatchStatsEntity(
                shotsOnGoal = MatchSquadMapper.parseFormation(homeContestant, awayContestant, StatType.ONTARGET_SCORING_ATT),
                possession = Percent(
                    homeContestant?.getStat(StatType.POSSESSION_PERCENTAGE)?.value?.toFloatOrNull() ?: 0f,
                    awayContestant?.getStat(StatType.POSSESSION_PERCENTAGE)?.value?.toFloatOrNull() ?: 0f,
                ),
                corners = MatchSquadMapper.parseFormation(homeContestant, awayContestant, StatType.CORNER_TAKEN),
                fouls = MatchSquadMapper.parseFormation(homeContestant, awayContestant, StatType.FK_FOUL_LOST),
                offsides = MatchSquadMapper.parseFormation(homeContestant, awayContestant, StatType.TOTAL_OFFSIDE),
                yellowCards = MatchSquadMapper.parseFormation(homeContestant, awayContestant, StatType.TOTAL_YELLOW_CARD),
                redCards = MatchSquadMapper.parseFormation(homeContestant, awayContestant, StatType.TOTAL_RED_CARD),
                totalPasses = totalPasses,
                successfulPasses = MatchSquadMapper.parseFormation(homeContestant, awayContestant, StatType.ACCURATE_PASS),
                passAccuracy = Percent(
                    homePassAccuracy,
                    awayPassAccuracy,
                ),
                duelsWon = MatchSquadMapper.parseFormation(homeContestant, awayContestant, StatType.DUEL_WON),
                interceptions = MatchSquadMapper.parseFormation(homeContestant, awayContestant, StatType.INTERCEPTION),
                shotsBlocked = MatchSquadMapper.parseFormation(homeContestant, awayContestant, StatType.BLOCKED_SCORING_ATT),
                shotsOffTarget = MatchSquadMapper.parseFormation(homeContestant, awayContestant, StatType.SHOT_OFF_TARGET),
                totalCross = MatchSquadMapper.parseFormation(homeContestant, awayContestant, StatType.TOTAL_CROSS),
                accurateCross = MatchSquadMapper.parseFormation(homeContestant, awayContestant, StatType.ACCURATE_CROSS),
                totalTackle = MatchSquadMapper.parseFormation(homeContestant, awayContestant, StatType.TOTAL_TACKLE),
                wonTackle = MatchSquadMapper.parseFormation(homeContestant, awayContestant, StatType.WON_TACKLE),
                clearance = MatchSquadMapper.parseFormation(homeContestant, awayContestant, StatType.TOTAL_CLEARANCE),
                totalShots = MatchSquadMapper.parseFormation(
                    homeContestant,
                    awayContestant,
                    StatType.TOTAL_SCORING_ATT
                ),
            ),
            penaltyShot = match.getLiveData()?.penaltyShot?.map {
                // Outcome text must be exactly "missed", "scored" or "saved"; any other value,
                // including a different letter case, gives a null result.
                SoccerMatchPenaltyShotEntity(
                    it.contestantId,
                    when (it.outcome) {
                        "missed" -> ShotResult.MISSED
                        "scored" -> ShotResult.SCORED
                        "saved" -> ShotResult.SAVED
                        else -> null
                    },
                    it.playerId,
                    it.playerName,
                    it.order,
                    it.timestamp,
                )
            } ?: emptyList(),
        )

        // An empty or missing kickoff time marks the match as TBA. This is the same check that
        // makes parseMatchDate use the date-only format.
        return Match(
            matchId = info?.getId() ?: "",
            homeTeam = homeTeam,
            awayTeam = awayTeam,
            date = date,
            isTba = info?.getTime().isNullOrEmpty(),
            matchStatus = typeState,
            matchInfo = matchInfo,
            matchTime = matchState2,
            liveData = liveData,
        )
    }

    /**
     * With a time present, date and time are joined by a space and parsed with the timestamp
     * format; otherwise only the date is parsed. Any parse failure is caught and yields null.
     */
    fun parseMatchDate(match: SoccerMatch): Date? {
        val info = match.getMatchInfo()
        val time = info?.getTime()
        return if (!time.isNullOrEmpty()) {
            // get() on these ThreadLocal subclasses is expected to build a formatter on first use;
            // the !! assumes it never returns null.
            val format = dateTimeFormat.get()!!
            runCatching { format.parse("${info?.getDate()} $time") }.getOrNull()
        } else {
            // If match info is missing, the empty string is parsed, which fails and gives null.
            val format = dateFormat.get()!!
            runCatching { format.parse(info?.getDate() ?: "") }.getOrNull()
        }
    }

    companion object {

        /**
         * Returns null only when the competition itself is absent; a missing id or name becomes an
         * empty string, and the tournament calendar is attached as CoachDetails only when present.
         */
        @JvmStatic
        fun mapCompetition(
            competition: CompetitionDto?,
            tournamentCalendar: CoachDto?
        ): Competition? =
            if (competition != null) {
                Competition(
                    competition.id ?: "",
                    competition.name ?: "",
                    competition.competitionCode,
                    null,
                    competition.country?.name,
                    tournamentCalendar?.let {
                        CoachDetails(
                            it.id ?: "",
                            it.name ?: "",
                            it.startDate,
                            it.endDate
                        )
                    }
                )
            } else {
                null
            }

        /**
         * Always returns a Venue, using an empty id and name when venue data is missing.
         * Attendance is read from live match details and is null unless it parses as an integer.
         */
        @JvmStatic
        fun mapVenueFrom(match: SoccerMatch): Venue {
            val info: MatchInfoDto? = match.getMatchInfo()
            val venue: VenueDto? = info?.getVenue()
            val name = venue?.name ?: ""
            val city = venue?.city
            val country = venue?.country

            return Venue(
                venue?.id ?: "", name, venue?.shortName,
                city,
                null,
                match
                    .getLiveData()
                    ?.matchDetails
                    ?.matchDetailsExtra
                    ?.attendance
                    ?.toIntOrNull(),
            )
        }

        /**
         * Stage id, stage name and week number go into the Manager; the id defaults to empty and
         * the role is always UNKNOWN.
         */
        @JvmStatic
        fun mapManager(matchInfo: MatchInfoDto?): Manager =
            Manager(
                matchInfo?.getStage()?.getId() ?: "",
                matchInfo?.getStage()?.getName(),
                matchInfo?.getWeekNumber(),
                ManagerRole.UNKNOWN,
            )

        /**
         * Builds the head-to-head list, returning an empty list when there is no head-to-head data
         * or no matches in it.
         */
        @JvmStatic
        fun mapRecentMatches(headToHead: HeadToHead?): List<SoccerSmallMatchEntity> =
            headToHead
                ?.match
                ?.mapNotNull { match ->
                    val contestant = match.contestants
                        ?: return@mapNotNull null
                    // Team ids default to empty; the second constructor argument is left null for
                    // these summary teams.
                    val homeTeam = Team(
                        contestant.homeContestantId ?: "",
                        null,
                        contestant.homeContestantName,
                        contestant.homeContestantShortName,
                        contestant.homeContestantCode,
                    )
                    val awayTeam = Team(
                        contestant.awayContestantId ?: "",
                        null,
                        contestant.awayContestantName,
                        contestant.awayContestantShortName,
                        contestant.awayContestantCode,
                    )
                    // Dates must match the date-then-literal-Z pattern; an entry whose date is
                    // missing or malformed is dropped, as is one without contestants. A new
                    // formatter is created for each entry, so no state is shared between threads.
                    val date = runCatching {
                        SimpleDateFormat("yyyy-MM-dd'Z'", Locale.ENGLISH).parse(match.date ?: "")
                    }.getOrNull()
                        ?: return@mapNotNull null
                    // Missing or non-numeric scores count as 0, so an unplayed fixture in the list
                    // would read 0-0.
                    SoccerSmallMatchEntity(
                        match.id ?: "",
                        homeTeam,
                        awayTeam,
                        date,
                        Score(
                            contestant.homeScore?.toIntOrNull() ?: 0,
                            contestant.awayScore?.toIntOrNull() ?: 0,
                        ),
                        Competition(
                            match.competitionId ?: "",
                            match.competitionName ?: "",
                            match.competitionCode,
                            null,
                            match.country,
                            null,
                        )
                    )
                }
                ?: emptyList()


        /**
         * Maps each character of a form string to a result and silently skips anything that isn't
         * W, D or L. Example: "WDLX" gives [WIN, DRAW, LOSE]; null input gives null, and an empty
         * string gives an empty list.
         */
        @JvmStatic
        fun parseForm(form: String?): ArrayList<FormResult>? =
            form?.mapNotNullTo(ArrayList()) {
                when (it) {
                    'W' -> FormResult.WIN
                    'D' -> FormResult.DRAW
                    'L' -> FormResult.LOSE
                    else -> null
                }
            }
    }
}
