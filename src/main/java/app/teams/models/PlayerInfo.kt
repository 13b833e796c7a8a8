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
        return "$firstName$lastName$number" == "${other.firstName}${other.lastName}${other.number}"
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
