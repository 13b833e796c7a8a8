package soccer.standings

/** A team's move in the table since the last round (SoccerStanding.evolution). */
enum class StandingTrend { UP, DOWN, SAME, UNKNOWN }
