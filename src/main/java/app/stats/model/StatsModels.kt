package app.stats.model

/** The stats layer's names for the teams models: a squad member and a ranking row. */
typealias PlayerInfo = app.teams.models.PlayerInfo
typealias StatRow = app.teams.models.StatRow

/**
 * The stats layer's form of a row (StatsRowsLoader): a ranking entry of one player (his feed id, team, full name,
 * face, role and value; the match the feed may name is not shown).
 */
fun StatRow(playerId: String, teamId: String, matchDate: String?, opponent: String?, venue: String?,
            competition: String, name: String, url: String, role: String, statValue: Int) =
    StatRow(playerId, teamId, "", name, "", competition, name, url, role, statValue)

/** The season stats a team's leaderboard ranks by. */
enum class StatType { GOALS, ASSISTS, MATCHES, YELLOW_CARDS, RED_CARDS }
