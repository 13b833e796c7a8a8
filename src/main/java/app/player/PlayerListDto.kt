package app.player

import com.google.gson.annotations.SerializedName

/** The sports feed's player career: the people it lists (the player first). */
class PlayerListDto(@SerializedName("person") val players: List<PlayerDetailsDto>? = null)

class PlayerDetailsDto(
    val firstName: String? = null,
    val lastName: String? = null,
    val knownName: String? = null,
    val dateOfBirth: String? = null,
    val nationality: String? = null,
)
