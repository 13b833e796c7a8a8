/*
 * Serializable group of team standings keyed by groupId, with an optional name.
 */
package soccer.standings

import java.io.Serializable

data class SoccerStandingGroup(
  val groupId: String,
  val standings: List<SoccerStanding>,
  val name: String?,
) : Serializable {

  /**
   * Hashes groupId, then name (null as 0), then standings, with factor 31.
   */
  override fun hashCode() = (groupId.hashCode() * 31 + (name?.hashCode() ?: 0)) * 31 + standings.hashCode()

  override fun toString() = "SoccerStandingGroupEntity(groupId=$groupId, name=$name, standings=$standings)"
}
