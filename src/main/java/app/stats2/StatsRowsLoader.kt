/*
 * Turns a season ranking and a team's squad response into list cells for one stats tab. It first
 * flattens the squad groups into the presenter's `rows`. Each ranking entry is then enriched with
 * name, face URL and translated role by matching `playerId` against those rows. Finally it keeps
 * the category chosen by the tab, filters it to this team and stores the cells on the presenter.
 * It is used as the zip function, so it runs once per successful load.
 */
package app.stats2

import app.competitions.StatsResponse
import app.stats.model.StatRow
import app.stats.model.StatType
import app.teams.TeamItem
import app.teams.playerlist.PlayerSelectItem
import com.jalleria.teams.StatsTabType
import com.galvimex.components.adapter.recycler.data.Cell
import io.reactivex.functions.BiFunction
import soccer.matches.RankingEntity
import soccer.matches.RankingType

class StatsRowsLoader(private val outer: StatsPresenter) :
        BiFunction<RankingEntity, StatsResponse, List<Cell<*>>> {

    override fun apply(ranking: RankingEntity, response: StatsResponse): List<Cell<*>> {
        val starters = response.starters.map { StatsPresenter.toPlayerStat(it) }.toList()
        val substitutes = response.substitutes.map { StatsPresenter.toPlayerStat(it) }.toList()
        val unavailable = response.unavailable.map { StatsPresenter.toPlayerStat(it) }.toList()
        val injured = response.injured.map { StatsPresenter.toPlayerStat(it) }.toList()
        val suspended = response.suspended.map { StatsPresenter.toPlayerStat(it) }.toList()
        // Clearing first keeps repeated loads from piling up duplicates. The group order matters,
        // because later lookups use `firstOrNull`: a player listed as both starter and injured
        // resolves to the starter entry.
        outer.rows.clear()
        outer.rows.addAll(starters)
        outer.rows.addAll(substitutes)
        outer.rows.addAll(unavailable)
        outer.rows.addAll(injured)
        outer.rows.addAll(suspended)

        // Each ranking type becomes a key mapped to its rows. If the same type appears twice,
        // `toMap` keeps the later one.
        val rankingEntity = ranking.ranking.map {
            val (type, entries) = it
            val stats = entries.map {

                // Known players show their full name, others keep the name sent with the ranking
                val name = outer.rows.firstOrNull { p ->
                    p.playerId == it.playerId
                }?.let { p -> p.firstName + " " + p.lastName } ?: it.competition
                val url = outer.rows.firstOrNull { p -> p.playerId == it.playerId }?.faceUrl ?: ""
                // An entry with no matching player, or a player with no position, falls back to
                // the "jcom_unknown" key before translation.
                val role = outer.teamRepository.value.translate(
                        outer.rows.firstOrNull { p -> p.playerId == it.playerId }?.position?.tag ?: "jcom_unknown"
                ).text
                StatRow(
                        playerId = it.playerId,
                        teamId = it.teamId,
                        matchDate = it.matchDate,
                        opponent = it.opponent,
                        venue = it.venue,
                        competition = it.competition,
                        name = name,
                        url = url,
                        role = role,
                        statValue = it.value
                )
            }
            type.toStatType() to stats
        }.toMap()
        // Only goals, assists and matches can be chosen here, so yellow and red card rankings are
        // converted but never shown.
        val stats = when(outer.tab.type) {
            StatsTabType.StatsType.GOAL -> StatType.GOALS
            StatsTabType.StatsType.ASSISTS -> StatType.ASSISTS
            StatsTabType.StatsType.MATCHES -> StatType.MATCHES
        }
        // If the chosen category is absent, this yields null, which `orEmpty` turns into an empty
        // list. Entries from other teams are dropped by comparing against `optaId`.
        val cells = rankingEntity[stats]?.filter {
            it.teamId == team.optaId
        }?.map {
            val player = outer.rows.firstOrNull { p -> it.playerId == p.playerId }
            PlayerSelectItem(
                    it,
                    player?.shortName ?: "",
                    player?.playerId ?: "",
                    team.optaId,
                    outer
            )
        }
        val cellList = cells.orEmpty() as List<Cell<*>>
        outer.cells.clear()
        outer.cells.addAll(cellList)
        // The presenter keeps the full list while only three cells are emitted. For example, with
        // four matching entries, `outer.cells` holds 4 and the result holds 3; with two, both hold
        // 2.
        return cellList.take(
                3
        )
    }

    /**
     * Read through `outer` on each access, so it always reflects the presenter's current team.
     */
    private val team: TeamItem get() = outer.team

    /**
     * The `when` covers every listed `RankingType`, and `ASSIST` maps to the plural `ASSISTS` used
     * by the tab selection above.
     */
    private fun RankingType.toStatType(): StatType {
        return when(this) {
            RankingType.MATCHES -> StatType.MATCHES
            RankingType.GOALS -> StatType.GOALS
            RankingType.ASSIST -> StatType.ASSISTS
            RankingType.YELLOW_CARDS -> StatType.YELLOW_CARDS
            RankingType.RED_CARDS -> StatType.RED_CARDS
        }
    }
}
