package app.competitions

import com.jalleria.core.repositories.distribution.entities.ImageEntity
import java.io.Serializable

/** A squad member as app.player.PlayerMapper builds it from the content API and the sports feed. */
class Player(
    val id: String,
    val firstName: String,
    val lastName: String,
    val name: String,
    val shortName: String,
    val image: ImageEntity?,
    val position: String,
    val dateOfBirth: Long,
    val birthPlace: String,
    val nationality: String,
    val height: String,
    val weight: String,
    val status: String,
    val preferredFoot: String,
    val role: String?,
    val squadNumber: String,
    val mappedPosition: PlayerPosition,
    val playerNames: PlayerNames?,
    val isFavourite: Boolean,
    val sourceUrlSlug: String,
    val squadAvatar: ImageEntity,
    /** A group entry of a team page (a team, not a person). */
    val isTeam: Boolean = false,
    /** His biography (the content API's player info), which the player page's biography tab shows. */
    val biography: String? = null,
) : Serializable {
    // The stats layer's names (StatsPresenter.toPlayerStat) for the same values; the team page marks no captain
    val displayName get() = name
    val faceImage get() = squadAvatar
    val shirtNumber get() = squadNumber
    val countryCode get() = nationality
    val playerId get() = id
    val type get() = role
    val isCaptain get() = false
    val birthDate get() = dateOfBirth
    val nickname get() = playerNames?.knownName
    val names get() = playerNames
    val slug get() = sourceUrlSlug
    val landscapeImage get() = image
    /** The player's page, as the lineups link it. */
    val selfUrl get() = sourceUrlSlug
    // The player page's names (PlayerDetailsViewModel); the content API's player names no competition
    val knownName get() = playerNames?.knownName
    val positionName get() = position
    val portraitImage get() = image
    val showcaseImage get() = image
    val isActive get() = status == "active"
    val birthplace get() = birthPlace
    val competitionName: String? get() = null

    /** The role on the pitch; a raw position text maps to the first entry that lists it. */
    enum class PlayerPosition(val textPositions: List<String>) {
        GOALKEEPER(listOf("Goalkeeper")),
        DEFENDER(listOf("Defender")),
        MIDFIELDER(listOf("Midfielder")),
        FORWARD(listOf("Forward", "Striker")),
        UNKNOWN(emptyList());

        /** The vocabulary key of the role's name, e.g. "jcom_goalkeeper". */
        val tag get() = "jcom_" + name.lowercase()

        companion object {
            /** The position a raw position text names (UNKNOWN when none lists it). */
            fun of(text: String) = values().firstOrNull { text in it.textPositions } ?: UNKNOWN
        }
    }
}

/** The player's names as the sports feed gives them. */
class PlayerNames(val firstName: String, val lastName: String, val knownName: String) : Serializable {
    /** The stats layer's name for [knownName]. */
    val displayName get() = knownName
}

/** A team page's squad by role, the other people it lists, and its banner. */
class StatsResponse(
    val goalkeepers: List<Player>,
    val defenders: List<Player>,
    val midfielders: List<Player>,
    val forwards: List<Player>,
    val others: List<Player>,
    val image: ImageEntity,
) {
    private val squad get() = goalkeepers + defenders + midfielders + forwards
    private fun byStatus(status: String) = squad.filter { it.status == status }

    // The squad by status (the stats layer's view of the page): the players its members' status names
    val starters get() = byStatus("active")
    val substitutes get() = byStatus("substitute")
    val injured get() = byStatus("injured")
    val suspended get() = byStatus("suspended")
    val unavailable get() = squad.filter { it.status !in listOf("active", "substitute", "injured", "suspended") }
}

/** A player's season in one competition, from the sports feed's season stats. */
class PlayerSeasonStats(
    val matchesPlayed: String,
    val minutesPlayed: String,
    val rightFootGoals: String,
    val leftFootGoals: String,
    val headerGoals: String,
    val totalShots: Int,
    val blockedShots: String,
    val shootingAccuracy: String,
    val goalsInside: String,
    val goalsOutside: String,
    val yellowCards: String,
    val redCards: String,
    val successfulShortPasses: Int,
    val failedShortPasses: Int,
    val successfulLongPasses: Int,
    val failedLongPasses: Int,
    val cleanSheets: String,
    val saves: String,
    val successfulLaunches: String,
    val goalsConceded: String,
    val catches: String,
    val punches: String,
    val tackles: String,
    val blocks: String,
    val clearances: String,
    val ballsRecovered: String,
    val accurateCrosses: String,
    val crossesAndCorners: String,
    val accuratePasses: Int,
    val inaccuratePasses: Int,
    val shotsOnTarget: Int,
    val shotsOffTarget: Int,
    val foulsSuffered: Int,
    val foulsCommitted: Int,
    val duelsWon: String,
    val successfulDribbles: String,
)
