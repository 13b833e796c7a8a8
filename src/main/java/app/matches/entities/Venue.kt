/*
 * Serializable venue value with a required id and an optional name, short name, city, capacity and
 * attendance. Every field takes part in equals and hashCode, so a changed attendance figure makes
 * two venues with the same id unequal.
 */
package app.matches.entities

import java.io.Serializable

class Venue(
    val id: String,
    val name: String?,
    val shortName: String?,
    val cityName: String?,
    val capacity: Int?,
    val attendance: Int?
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Venue) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (shortName != other.shortName) return false
        if (cityName != other.cityName) return false
        if (capacity != other.capacity) return false
        if (attendance != other.attendance) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (shortName?.hashCode() ?: 0)
        result = 31 * result + (cityName?.hashCode() ?: 0)
        // A null Int field hashes to 0, so a venue with capacity null and one with capacity 0
        // share a hash yet stay unequal under equals.
        result = 31 * result + (capacity?.hashCode() ?: 0)
        result = 31 * result + (attendance?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SoccerVenueEntity(id=$id, name=$name, shortName=$shortName, cityName=$cityName, capacity=$capacity, " +
                "attendance=$attendance)"
    }
}
