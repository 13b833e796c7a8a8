/*
 * Serializable pair of a required id and name. Two instances are equal only when both strings
 * match, and hashCode combines them in the same order, starting from id.
 */
package app.matches.entities

import java.io.Serializable

class TeamRef(
    val id: String,
    val name: String
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TeamRef) return false
        if (id != other.id) return false
        if (name != other.name) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }

    override fun toString(): String {
        return "SoccerMatchSeriesEntity(id=$id, name=$name)"
    }
}
