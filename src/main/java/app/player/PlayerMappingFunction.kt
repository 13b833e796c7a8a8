/*
 * Maps a paired player response through the owner's mapper, using the list's first player as
 * details.
 */
package app.player

import app.competitions.Player

internal class PlayerMappingFunction(private val owner: SoccerRepository) : (Pair<PlayerDto?, PlayerListDto?>) -> Player {

   override fun invoke(responses: Pair<PlayerDto?, PlayerListDto?>): Player {
      val first = responses.first
      val details = responses.second?.players?.firstOrNull()

      return owner.mapper.toDomain(first, details)
   }

}
