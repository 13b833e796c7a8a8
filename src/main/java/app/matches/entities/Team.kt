/*
 * Serializable team value with a required teamId and an optional logo URL, name, short name and
 * abbreviation. The id property simply returns teamId, and the companion copies a team with only
 * the name replaced. equals and hashCode cover all five fields, so a renamed copy is no longer
 * equal to its source.
 */
package app.matches.entities

import java.io.Serializable

class Team(
    val teamId: String,
    val logoImageUrl: String?,
    val name: String?,
    val shortName: String?,
    val abbreviation: String?
) : Serializable {

    /** The feed's contestant id, as the comparison tab reads it. */
    val id: String get() = teamId

    companion object {
        /**
         * name may be null, which produces a team with no name. The logo, short name and
         * abbreviation strings are the source's.
         */
        fun copyWithName(team: Team, name: String?): Team {
            return Team(
                team.teamId,
                team.logoImageUrl,
                name,
                team.shortName,
                team.abbreviation
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Team) return false
        if (teamId != other.teamId) return false
        if (logoImageUrl != other.logoImageUrl) return false
        if (name != other.name) return false
        if (shortName != other.shortName) return false
        if (abbreviation != other.abbreviation) return false
        return true
    }

    override fun hashCode(): Int {
        var result = teamId.hashCode()
        result = 31 * result + (logoImageUrl?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (shortName?.hashCode() ?: 0)
        result = 31 * result + (abbreviation?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SoccerTeamEntity(teamId=$teamId, logoImageUrl=$logoImageUrl, name=$name, shortName=$shortName, abbreviation=$abbreviation)"
    }
}
