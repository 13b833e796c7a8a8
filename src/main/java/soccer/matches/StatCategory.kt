package soccer.matches

import java.io.Serializable

/** A top-performers ranking of the sports feed (StatsMapper reads each by its name in the feed's answer). */
enum class StatCategory { GOALS, ASSIST, MATCHES, YELLOW_CARDS, RED_CARDS }

/** The stats layer's name for the rankings ([StatCategory]). */
typealias RankingType = StatCategory

/**
 * One player's entry in a ranking: his feed id, his team's, and his value. The feed's top performers carry no
 * match (date, opponent, venue); [competition] holds the name the feed sends with the entry.
 */
class StatValue(
    val playerId: String,
    val teamId: String,
    val matchDate: String?,
    val opponent: String?,
    val venue: String?,
    val competition: String,
    val value: Int,
) : Serializable
