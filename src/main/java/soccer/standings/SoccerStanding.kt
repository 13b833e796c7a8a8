/*
 * Immutable standing row for one team: rank, match and goal counts, trend, and an optional round
 * id. It is declared Serializable, and the goal difference is stored as a nullable string, not
 * computed from goalsFor and goalsAgainst.
 */
package soccer.standings

import app.matches.entities.Team
import java.io.Serializable

data class SoccerStanding(
  val rank: Int,
  val team: Team,
  val matchesPlayed: Int,
  val points: Int,
  val matchesWon: Int,
  val matchesDrawn: Int,
  val matchesLost: Int,
  val goalsFor: Int,
  val goalsAgainst: Int,
  val goalDifference: String?,
  val evolution: StandingTrend,
  val roundId: String? = null,
) : Serializable {

  /**
   * The printed label is SoccerStandingsEntity, not the class name.
   */
  override fun toString() = "SoccerStandingsEntity(rank=$rank, team=$team, matchesPlayed=$matchesPlayed, " +
    "points=$points, matchesWon=$matchesWon, matchesDrawn=$matchesDrawn, matchesLost=$matchesLost, " +
    "goalsFor=$goalsFor, goalsAgainst=$goalsAgainst, goalDifference=$goalDifference, evolution=$evolution, " +
    "roundId=$roundId)"
}
