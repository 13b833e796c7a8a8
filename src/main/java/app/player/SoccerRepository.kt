/*
 * Implements TeamApi on top of a cache and an API client held in teamsService, and wraps every
 * load in a DataSource. loadPlayer and loadLineup pass both requests to the DataSource constructor
 * and map a single response. loadMatchStats and loadAllTeams instead choose cache or remote per
 * FetchStrategy for two requests and zip them. Mapping goes through PlayerMapper,
 * CompetitionListMapper and PlayerMappingFunction, and the last two receive this repository
 * itself. URLs come from configProvider's config, read on every call.
 */
package app.player

import app.competitions.Player
import app.competitions.PlayerSeasonStats
import app.competitions.StatsResponse
import app.competitions.Team
import app.competitions.TeamApi
import app.config2.ConfigEntity
import app.config2.ConfigProvider
import app.datasource.DataSource
import app.datasource.FetchStrategy
import app.datasource.dataSource
import app.datasource.map
import app.model4.ImageModel
import com.jalleria.core.repositories.distribution.entities.ImageEntity
import services.pair.ServicePair

/** The sports feed's base URL: the config's "urls" entry "opta" ("~/" is the config's base URL). */
private val ConfigEntity.optaBaseUrl: String get() = divaSettings.urlsMap["opta"].orEmpty()

/**
 * converter is read by CompetitionListMapper through this repository, for vocabulary translation
 * and for the teams image URL builder.
 */
class SoccerRepository(
    val teamsService: ServicePair,
    val mapper: PlayerMapper,
    val converter: PlayerRequestBuilder,
    val configProvider: ConfigProvider
) : TeamApi {

    override fun loadPlayer(url: String): DataSource<StatsResponse> {
        return DataSource(
            this.teamsService.cache.getTeamPage(url),
            this.teamsService.api.getTeamPage(url)
        ).map { stat ->
            with(this.mapper) {
                // Items are appended source by source: groups (mapped with isTeam = true), then
                // children, players and pages. The list order follows these sources, and a null
                // team2 or null list adds nothing.
                val players2 = buildList {
                    stat.team2?.groups?.forEach { add(it.toDomain(isTeam = true)) }
                    stat.team2?.children?.forEach { add(it.toDomain()) }
                    stat.team2?.players?.forEach { add(it.toDomain()) }
                    stat.team2?.pages?.forEach { add(it.toDomain()) }
                }
                // The members list is walked once per position. A member is kept only when its
                // page templateUrl equals the position name exactly, so null members and members
                // with any other template land in no position list.
                val goalkeepers = buildList {
                    stat.team2?.members?.forEach { member ->
                        if (member?.page?.templateUrl == "Goalkeeper") add(member.toDomain())
                    }
                }
                val defenders = buildList {
                    stat.team2?.members?.forEach { member ->
                        if (member?.page?.templateUrl == "Defender") add(member.toDomain())
                    }
                }
                val midfielders = buildList {
                    stat.team2?.members?.forEach { member ->
                        if (member?.page?.templateUrl == "Midfielder") add(member.toDomain())
                    }
                }
                val forwards = buildList {
                    stat.team2?.members?.forEach { member ->
                        if (member?.page?.templateUrl == "Forward") add(member.toDomain())
                    }
                }
                // Positions come first, then the mixed list. The banner is the first chapter's,
                // with each null field turned into "". An ImageEntity of three empty strings is
                // used when there is no chapter or banner.
                StatsResponse(
                    goalkeepers,
                    defenders,
                    midfielders,
                    forwards,
                    players2,
                    stat.team2?.chapters?.firstOrNull()?.banner?.let { banner: ImageModel ->
                        ImageEntity(
                            banner.title ?: "",
                            banner.thumbnailUrl ?: "",
                            banner.templateUrl ?: ""
                        )
                    } ?: ImageEntity("", "", "")
                )
            }
        }
    }

    // Fetches the whole team list and picks the first Team with an equal teamId, emitting null
    // when none matches.
    override fun loadSeason(teamId: String): DataSource<Team?> {
        return loadAllTeams().map { model ->
            model.find { it.teamId == teamId }
        }
    }

    // Loads a player page and the player's career with the same strategy and zips them. Only the
    // career request has an error handler: a failing career is routed to ErrorFallback, while a
    // failing player request fails the result.
    override fun loadMatchStats(url: String, optaId: String): DataSource<Player> {
        return dataSource { strategy ->
            val playerCache = this.teamsService.cache.getPlayer(url)
            val playerApi = this.teamsService.api.getPlayer(url)
            // The strategy decides whether the cached or the remote request is used.
            val players = when (strategy) {
                FetchStrategy.Cache -> playerCache
                FetchStrategy.Remote -> playerApi
            }
            // Nothing is inserted between the base URL and "soccerdata". With base "B/" and optaId
            // "p1" the result is B/soccerdata/playercareer/outletAuthKey/p1?_fmt=json&_rt=b.
            val urlPlayer =
                "${configProvider.getConfig().optaBaseUrl}soccerdata/playercareer/outletAuthKey/${optaId}?_fmt=json&_rt=b"
            val careerCache = this.teamsService.cache.getPlayerCareer(urlPlayer)
            val careerApi = this.teamsService.api.getPlayerCareer(urlPlayer)
            val career = when (strategy) {
                FetchStrategy.Cache -> careerCache
                FetchStrategy.Remote -> careerApi
            }
            // zip emits once both Singles succeed and passes the pair to PlayerMappingFunction.
            io.reactivex.rxkotlin.Singles.zip(
                    players,
                    career.onErrorResumeNext { e: Throwable -> ErrorFallback(e) }
                ).map { PlayerMappingFunction(this@SoccerRepository)(it) }
        }
    }

    // The teams and competitions requests use the same strategy, so a cached teams list is never
    // combined with remote competitions. If either Single fails the zip fails; otherwise
    // CompetitionListMapper gets both responses as one pair.
    override fun loadAllTeams(): DataSource<List<Team>> {
        return dataSource { strategy ->
            val teamsUrl = this.configProvider.getConfig().activeTeamsUrl
            val teamsCache = this.teamsService.cache.getTeams(teamsUrl)
            val teamsApi = this.teamsService.api.getTeams(teamsUrl)
            val localResponse = when (strategy) {
                FetchStrategy.Cache -> teamsCache
                FetchStrategy.Remote -> teamsApi
            }
            val competitionsUrl = this.configProvider.getConfig().activeCompetitionsUrl
            val competitionsCache = this.teamsService.cache.getCompetitions(competitionsUrl)
            val competitionsApi = this.teamsService.api.getCompetitions(competitionsUrl)
            val res = when (strategy) {
                FetchStrategy.Cache -> competitionsCache
                FetchStrategy.Remote -> competitionsApi
            }
            io.reactivex.rxkotlin.Singles.zip(
                    localResponse,
                    res
                ).map { CompetitionListMapper(this@SoccerRepository)(it) }
        }
    }

    // Fetches season stats for one team and competition and extracts the entry whose id equals
    // playerId. PlayerSeasonStats is filled positionally, so the argument order must match its
    // constructor. Total Shots, the four short and long pass counts, the two crosses-excluded pass
    // totals, shots on and off target and the two foul counts use getStatInt; all others use
    // getStatString.
    override fun loadLineup(
        playerId: String, teamId: String, competitionId: String
    ): DataSource<PlayerSeasonStats> {
        // teamId goes into the ctst parameter and competitionId into tmcl, inserted as given with
        // no encoding.
        val url =
            this.configProvider.getConfig().optaBaseUrl + "soccerdata/seasonstats/outletAuthKey?_fmt=json&_rt=b&ctst=${teamId}&detailed=yes&tmcl=${competitionId}"
        // When stats is null or no entry matches playerId, a PlayerSeasonStats of "0" strings and
        // 0 integers is emitted, with the integers at the same positions as the getStatInt fields.
        return DataSource(
            this.teamsService.cache.getSeasonStats(url),
            this.teamsService.api.getSeasonStats(url)
        ).map { response ->
            response.stats?.find { it.id == playerId }?.let { player ->
                PlayerSeasonStats(
                    player.getStatString("Games Played"),
                    player.getStatString("Time Played"),
                    player.getStatString("Right Foot Goals"),
                    player.getStatString("Left Foot Goals"),
                    player.getStatString("Headed Goals"),
                    player.getStatInt("Total Shots"),
                    player.getStatString("Blocked Shots"),
                    player.getStatString("Shooting Accuracy"),
                    player.getStatString("Goals from Inside Box"),
                    player.getStatString("Goals from Outside Box"),
                    player.getStatString("Yellow Cards"),
                    player.getStatString("Total Red Cards"),
                    player.getStatInt("Successful Short Passes"),
                    player.getStatInt("Unsuccessful Short Passes"),
                    player.getStatInt("Successful Long Passes"),
                    player.getStatInt("Unsuccessful Long Passes"),
                    player.getStatString("Clean Sheets"),
                    player.getStatString("Saves Made"),
                    player.getStatString("Successful Launches"),
                    player.getStatString("Goals Conceded"),
                    player.getStatString("Catches"),
                    player.getStatString("Punches"),
                    player.getStatString("Total Tackles"),
                    player.getStatString("Blocks"),
                    player.getStatString("Total Clearances"),
                    player.getStatString("Recoveries"),
                    player.getStatString("Successful Crosses & Corners"),
                    player.getStatString("Unsuccessful Crosses & Corners"),
                    player.getStatInt("Total Successful Passes ( Excl Crosses & Corners ) "),
                    player.getStatInt("Total Unsuccessful Passes ( Excl Crosses & Corners )"),
                    player.getStatInt("Shots On Target ( inc goals )"),
                    player.getStatInt("Shots Off Target (inc woodwork)"),
                    player.getStatInt("Total Fouls Won"),
                    player.getStatInt("Total Fouls Conceded"),
                    player.getStatString("Duels won"),
                    player.getStatString("Successful Dribbles")
                )
            } ?: PlayerSeasonStats(
                "0",
                "0",
                "0",
                "0",
                "0",
                0,
                "0",
                "0",
                "0",
                "0",
                "0",
                "0",
                0,
                0,
                0,
                0,
                "0",
                "0",
                "0",
                "0",
                "0",
                "0",
                "0",
                "0",
                "0",
                "0",
                "0",
                "0",
                0,
                0,
                0,
                0,
                0,
                0,
                "0",
                "0"
            )
        }
    }
}
