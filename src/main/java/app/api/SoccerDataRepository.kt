/*
 * Serves matches, match previews, standings and rankings by pairing the same SportsApi request on
 * a cache-side and a network-side service into a SourcePair. It then attaches a mapping step with
 * SourceUtils.map that turns raw feed responses into domain entities. Match lists go through the
 * factory's fetchSoccerData, while the other queries build their pairs directly from its two
 * services. observeStandings instead fetches the top-performers feed from the network only and
 * reduces it to a Single, which loadRankings maps through StatsMapper. Missing required data and
 * failed HTTP responses surface as exceptions thrown inside the mapping lambdas.
 */
package app.api

import kotlinx.coroutines.CoroutineDispatcher
import app.match.mapping.MatchSquadMapper
import app.match.mapping.SoccerMatchMapper
import app.match.mapping.StandingsMapper
import app.match.mapping.toTeam
import app.model5.MatchStatus
import data.source.FetchStrategy
import data.source.SourcePair
import data.source.SourceUtils
import domain.soccer.SoccerMatchPreviewEntity
import domain.soccer.SoccerTeamPreviousResultStatsEntity
import retrofit2.HttpException
import match.MatchAuthKeyResponse as MatchesResponse
import soccer.matches.MatchRepository
import soccer.matches.NotFoundException
import app.matches.entities.Match
import app.matches.entities.Team
import soccer.standings.SoccerStanding
import soccer.standings.SoccerStandingGroup
import soccer.standings.SoccerStandingStage
import soccer.standings.StandingTrend
import io.reactivex.Single
import soccer.matches.RankingEntity

class SoccerDataRepository(
    private val service: SoccerDataSourceFactory,
    private val standingsMapper: StandingsMapper,
    private val matchMapper: SoccerMatchMapper,
    matchDetailsMapper: MatchSquadMapper,
    val dispatcher: CoroutineDispatcher?
) : MatchRepository {
    /**
     * Both services get identical arguments. The lambda maps the stats response with
     * mapSoccerMatch, and if that returns null the non-null assertion throws, so an unmappable
     * match fails instead of producing a value.
     */
    override fun getMatch(matchId: String?): SourcePair<Match> {
        return SourceUtils.map(
            SourcePair(
                service.cacheService.getMatchStatsAuthKey(
                    "soccerdata",
                    matchId,
                    "yes",
                    "b",
                    "json"
                ),
                service.apiService.getMatchStatsAuthKey(
                    "soccerdata",
                    matchId,
                    "yes",
                    "b",
                    "json"
                )
            )
        ) { value ->
            matchMapper.mapSoccerMatch(value)!!
        }
    }

    override fun getMatchDetails(matchId: String): SourcePair<SoccerMatchPreviewEntity> {
        return SourceUtils.map(
            SourcePair(
                service.cacheService.getMatchPreviewAuthKey(
                    "soccerdata",
                    matchId,
                    "b",
                    "json"
                ),
                service.apiService.getMatchPreviewAuthKey(
                    "soccerdata",
                    matchId,
                    "b",
                    "json"
                )
            )
        ) { value ->
            // Any missing team or date makes the preview fail
            val preview = run {
                val data = value.getMatchInfo()
                val home = data
                    ?.findHomeContestant()
                    .toTeam()
                    ?: return@run null
                val away = data
                    ?.findAwayContestant()
                    .toTeam()
                    ?: return@run null
                // The date is parsed from the whole response, not from the match info read above.
                val details = matchMapper.parseMatchDate(value)?: return@run null
                // Competition is also required, through its own return@run null. Round, venue,
                // both forms and the head-to-head fields may come out null or empty without
                // failing the preview.
                SoccerMatchPreviewEntity(
                    id = value.getMatchInfo()?.getId().toString(),
                    homeTeam = home,
                    awayTeam = away,
                    date = details,
                    competition = SoccerMatchMapper.mapCompetition(value.getMatchInfo()?.getCompetition(), null) ?: return@run null,
                    round = SoccerMatchMapper.mapManager(value.getMatchInfo()),
                    venue = SoccerMatchMapper.mapVenueFrom(value),
                    awayTeamForm = SoccerMatchMapper.parseForm(value.getAwayForm()?.lastSix).orEmpty(),
                    homeTeamForm = SoccerMatchMapper.parseForm(value.getHomeForm()?.lastSix).orEmpty(),
                    currentCompetitionPreviousResult = value.getPreviousMeetings()?.let {
                        // Arguments are positional: home wins, draws, away wins, home goals, away
                        // goals. The any-competition stats below copy them in the same order, and
                        // a missing meetings block leaves the field null.
                        SoccerTeamPreviousResultStatsEntity(
                            it.homeContestantWins,
                            it.draws,
                            it.awayContestantWins,
                            it.homeContestantGoals,
                            it.awayContestantGoals,
                        )
                    },
                    allCompetitionsPreviousResult = value.getPreviousMeetingsAnyComp()?.let {
                        SoccerTeamPreviousResultStatsEntity(
                            it.homeContestantWins,
                            it.draws,
                            it.awayContestantWins,
                            it.homeContestantGoals,
                            it.awayContestantGoals,
                        )
                    },
                    currentCompetitionPreviousMatches = SoccerMatchMapper.mapRecentMatches(value.getPreviousMeetings()),
                    anyCompetitionPreviousMatches = SoccerMatchMapper.mapRecentMatches(value.getPreviousMeetingsAnyComp()),
                )
            }
            // A null here means a required field was missing; the non-null assertion throws, so
            // the mapping fails rather than emitting a partial preview.
            preview!!
        }
    }

    /**
     * teamId is sent as contestantId, and the fixed limit of 1000 with status "all" asks for up to
     * 1000 matches in any state.
     */
    override fun getMatches(
        teamId: String?,
        competitionId: String?,
        roundId: Int?,
        round: String?,
        tournamentCalendarId: String?
    ): SourcePair<List<Match>> {
        return SourceUtils.map(
            service.fetchSoccerData(
                competitionId = competitionId,
                contestantId = teamId,
                tournamentCalendarId = tournamentCalendarId,
                roundId = roundId,
                round = round,
                limit = 1000,
                status = "all"
            )
        ) { value ->
            if (value.raw().isSuccessful) {
                // Success is read from the raw HTTP response; the body is then asserted non-null
                // and cast to the matches response type.
                val data = value.body()!! as MatchesResponse
                // Matches for which the mapper returns null are dropped, and a response with no
                // matches list gives an empty list.
                data.matches?.mapNotNull {
                    matchMapper.mapSoccerMatch(it)
                } ?: emptyList()
            } else {
                // A 404 becomes NotFoundException so callers can tell absence apart from other
                // HTTP failures, which are thrown as HttpException.
                when (value.code()) {
                    404 -> throw NotFoundException(value.message())
                    else -> throw HttpException(value)
                }
            }
        }
    }

    /**
     * Unlike the other queries it uses FetchStrategy.ONLY_API, so the cache source is bypassed.
     * firstOrError turns the stream into a Single holding the first emission, or an error if the
     * stream completes empty.
     */
    fun observeStandings(
        seasonId: String,
    ) = SourceUtils.fetch(
        SourcePair(
            service.cacheService.getTopPerformersAuthKey(
                "soccerdata",
                seasonId,
                "b",
                "json",
            ),
            service.apiService.getTopPerformersAuthKey(
                "soccerdata",
                seasonId,
                "b",
                "json",
            )
        ),
        FetchStrategy.ONLY_API
    ).firstOrError()

    /**
     * Stages are sorted by id and mapped, but only the stage that sorts first is returned. A null
     * or empty stage list makes first() throw NoSuchElementException inside the mapping.
     */
    override fun getSeasonStages(
        seasonId: String
    ): SourcePair<SoccerStandingStage> {
        return SourceUtils.map(
            SourcePair(
                service.cacheService.getStandingsAuthKey(
                    "soccerdata",
                    seasonId,
                    "b",
                    "json"
                ),
                service.apiService.getStandingsAuthKey(
                    "soccerdata",
                    seasonId,
                    "b",
                    "json"
                ),
            )
        ) { value ->
            val mapped = value.stages?.sortedBy { it.id }?.map { stage ->
                val groups = stage.divisions?.filter {
                    // Only divisions of type "total" become groups; every other division type in a
                    // stage is dropped, and a null ranking entry is skipped.
                    it.type == "total"
                }
                    ?.map { groupStanding ->
                        SoccerStandingGroup(
                            groupId = groupStanding.groupId.orEmpty(),
                            standings = groupStanding.ranking?.mapNotNull { table ->
                                if (table == null) null else SoccerStanding(
                                    rank = table.rank,
                                    team = Team(
                                        table.contestantId.orEmpty(),
                                        null,
                                        table.contestantName,
                                        table.contestantShortName,
                                        table.contestantCode
                                    ),
                                    matchesPlayed = table.matchesPlayed,
                                    matchesWon = table.matchesWon,
                                    matchesDrawn = table.matchesDrawn,
                                    matchesLost = table.matchesLost,
                                    points = table.points,
                                    goalsFor = table.goalsFor,
                                    goalsAgainst = table.goalsAgainst,
                                    goalDifference = table.goalDifference,
                                    evolution = if (table.lastRank > 0) {
                                        // Worked example: moving from lastRank 5 to rank 3 gives 3
                                        // - 5 = -2, a better position, so UP. Moving from 3 to 5
                                        // gives +2, so DOWN, and an unchanged rank gives SAME. A
                                        // lastRank of 0 or less yields UNKNOWN.
                                        val diff = table.rank - table.lastRank
                                        if (diff < 0) StandingTrend.UP
                                        else if (diff > 0) StandingTrend.DOWN
                                        else StandingTrend.SAME
                                    } else StandingTrend.UNKNOWN
                                )
                            } ?: emptyList(),
                            name = groupStanding.groupName,
                        )
                    }
                // A stage with no divisions gets an empty group list, and a null stage id becomes
                // an empty string.
                SoccerStandingStage(
                    groups = groups ?: emptyList(),
                    stageName = stage.name,
                    stageId = stage.id.orEmpty()
                )
            }
            (mapped ?: emptyList()).first()
        }
    }

    /** Every ranking the app knows, each with the feed's entries of that name (none when the feed lacks it): StatsMapper. */
    override fun loadRankings(seasonId: String): Single<RankingEntity> =
        observeStandings(seasonId).map { StatsMapper(this)(Pair(SportsInfo("soccerdata"), it)) }

    /**
     * Requests only played matches for one team; pagingSize sets the limit and falls back to 1000
     * when null.
     */
    override fun getTeamPlayedMatches(
        teamId: String,
        pagingSize: Int?,
        tournamentCalendarId: String?
    ): SourcePair<List<Match>> {
        return SourceUtils.map(
            // The factory sends its first id as the feed's season (tmcl) and its third as a second contestant (ctst2),
            // as getMatches' callers pass the season
            service.fetchSoccerData(
                competitionId = tournamentCalendarId,
                contestantId = teamId,
                tournamentCalendarId = null,
                roundId = null,
                round = null,
                limit = pagingSize ?: 1000,
                status = MatchStatus.PLAYED.value
            )
        ) { value ->
            if (value.raw().isSuccessful) {
                // Same success path as getMatches: the body is asserted and cast, unmappable
                // matches are dropped, and a missing matches list gives an empty list.
                val data = value.body()!! as MatchesResponse
                data.matches?.mapNotNull {
                    matchMapper.mapSoccerMatch(it)
                } ?: emptyList()
            } else {
                // A 404 maps to NotFoundException. Every other failure code is thrown as
                // HttpException.
                when (value.code()) {
                    404 -> throw NotFoundException(value.message())
                    else -> throw HttpException(value)
                }
            }
        }
    }
}
