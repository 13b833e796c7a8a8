package app.teams.models

import app.competitions.Player.PlayerPosition
import java.io.Serializable

/**
 * Holds one squad member; isPlayer and isCoach are separate flags, so both may be true at once.
 */
class PlayerInfo(
    val selfUrl: String?,
    val firstName: String,
    val lastName: String,
    val number: String,
    val portraitImageUrl: String?,
    val faceImageUrl: String?,
    val role: String?,
    val socialLink: String?,
    val shopLink: String?,
    val isPlayer: Boolean,
    val isCoach: Boolean,
    val playerOptaId: String?,
    val nationality: String?,
    val birthday: Long,
    val position: PlayerPosition,
    val biography: String?,
    val height: String?,
    val playerSlug: String?,
    val headerImageUrl: String?,
): Serializable {

    /**
     * The stats layer's form (StatsPresenter.toPlayerStat): slug is the player's page (selfUrl, which its rows
     * open as [shortName]), playerId his feed id; his short name, country, captaincy, place of birth and names stay unread.
     */
    constructor(shortName: String, firstName: String, lastName: String, displayName: String, portraitUrl: String,
                faceUrl: String, shirtNumber: String, countryCode: String, playerId: String, isPlayer: Boolean,
                captain: Boolean, nationality: String, birth: String, birthDate: Long, position: String,
                nickName: String, names: String, slug: String, landscape: String) :
            this(slug, firstName, lastName, shirtNumber, portraitUrl, faceUrl, null, null, null, isPlayer, !isPlayer,
                playerId, nationality, birthDate, PlayerPosition.of(position), null, null, slug, landscape)

    /**
     * The player page's form (PlayerDetailsViewModel): positionName is his role's text, id his id; his known name,
     * status, team and competition stay unread.
     */
    constructor(firstName: String, lastName: String, knownName: String, positionName: String, portraitImageUrl: String,
                faceImageUrl: String, shirtNumber: String, nationality: String, dateOfBirth: Any, isPlayer: Boolean,
                isActive: Boolean, height: String, birthplace: String, position: String, id: String, status: String,
                teamName: String, competitionName: String, landscapeImageUrl: String, biography: String? = null) :
            this(null, firstName, lastName, shirtNumber, portraitImageUrl, faceImageUrl, positionName, null, null, isPlayer,
                !isPlayer, id, nationality, dateOfBirth as Long, PlayerPosition.of(position), biography, height, null, landscapeImageUrl)

    // The player page's names: the title of his videos, his analytics name, and whether he has a stats tab
    fun playerTitle() = getFullName()
    val name get() = getFullName()
    val hasStats get() = isPlayer
    val competitionName: String? get() = null

    // The stats layer's names for the same values (its rows open the page as shortName)
    val shortName get() = selfUrl
    val playerId get() = playerOptaId
    val faceUrl get() = faceImageUrl

    /**
     * Joins the two names with one space, e.g. "First" and "Last" give "First Last".
     */
    fun getFullName(): String = "$firstName $lastName"

    // Players are identified by their name and shirt number only.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Needs the exact same class, so a subclass instance never equals a PlayerInfo.
        if (javaClass != other?.javaClass) return false
        other as PlayerInfo
        // Only name and number count; URLs, role, position and the rest may differ between equal
        // players.
        return firstName == other.firstName && lastName == other.lastName && number == other.number
    }

    /**
     * Uses the same three fields as equals, so equal players hash alike.
     */
    override fun hashCode(): Int {
        var result = firstName.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + number.hashCode()
        return result
    }

    override fun toString(): String {
        return "PlayerUI(selfUrl=$selfUrl, firstName=$firstName, lastName=$lastName, number=$number, " +
                "portraitImageURL=$portraitImageUrl, faceImageURL=$faceImageUrl, role=$role, socialLink=$socialLink, " +
                "shopLink=$shopLink, isPlayer=$isPlayer, isCoach=$isCoach, playerOptaId=$playerOptaId, " +
                "nationality=$nationality, birthday=$birthday, position=$position, biography=$biography, " +
                "height=$height, playerSlug=$playerSlug, headerImageUrl=$headerImageUrl)"
    }
}
