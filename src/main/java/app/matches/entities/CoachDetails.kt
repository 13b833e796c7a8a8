/*
 * Serializable value with an id, a name and optional start and end dates held as strings; equals
 * and hashCode cover all four fields, treating two null dates as equal and hashing a null date as
 * 0.
 */
package app.matches.entities

import java.io.Serializable

class CoachDetails(
    val id: String,
    val name: String,
    val startDate: String?,
    val endDate: String?
) : Serializable {
    /**
     * Dates compare as raw strings, so two different spellings of one day make otherwise identical
     * values unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CoachDetails) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (startDate != other.startDate) return false
        if (endDate != other.endDate) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (startDate?.hashCode() ?: 0)
        result = 31 * result + (endDate?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SoccerMatchTournamentEntity(id=$id, name=$name, startDate=$startDate, endDate=$endDate)"
    }
}
