/*
 * Serializable stage holding standing groups, keyed by stageId with an optional name.
 */
package soccer.standings

import java.io.Serializable

data class SoccerStandingStage(
  val stageId: String,
  val groups: List<SoccerStandingGroup>,
  val stageName: String?,
) : Serializable {

  /**
   * Hashes stageId, then stageName (null as 0), then groups, with factor 31.
   */
  override fun hashCode() = (stageId.hashCode() * 31 + (stageName?.hashCode() ?: 0)) * 31 + groups.hashCode()

  override fun toString() = "SoccerStandingStageEntity(stageId=$stageId, stageName=$stageName, groups=$groups)"
}
