/*
 * Serializable value for a competition with a required id and name, plus an optional abbreviation,
 * logo, country and a nested CoachDetails under tournament. Equality goes field by field and nests
 * into CoachDetails.equals. The fields are read-only, so the companion supplies a copy that
 * changes only the name.
 */
package app.matches.entities

import java.io.Serializable

class Competition(
    val id: String,
    val name: String,
    val abbreviation: String?,
    val imageLogo: String?,
    val countryName: String?,
    val tournament: CoachDetails?
) : Serializable {

    companion object {
        /**
         * Returns a new Competition that shares every other field reference with the source,
         * including the same tournament object. The source stays unchanged, and the copy equals it
         * only when the name is the same.
         */
        fun copyWithName(competition: Competition, name: String): Competition {
            return Competition(
                competition.id,
                name,
                competition.abbreviation,
                competition.imageLogo,
                competition.countryName,
                competition.tournament
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Competition) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (abbreviation != other.abbreviation) return false
        if (imageLogo != other.imageLogo) return false
        if (countryName != other.countryName) return false
        if (tournament != other.tournament) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (abbreviation?.hashCode() ?: 0)
        result = 31 * result + (imageLogo?.hashCode() ?: 0)
        result = 31 * result + (countryName?.hashCode() ?: 0)
        result = 31 * result + (tournament?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SoccerMatchCompetitionEntity(" +
                "id=$id, name=$name, abbreviation=$abbreviation, imageLogo=$imageLogo, countryName=$countryName, " +
                "tournament=$tournament)"
    }
}
