/*
 * Serializable value for a round, with a required roundId and roundType and an optional name and
 * number. equals and hashCode use all four fields, comparing roundType through its own equals and
 * hashing a null name or number as 0, so two rounds match only when every field does.
 */
package app.matches.entities

import java.io.Serializable

class Manager(
    val roundId: String,
    val roundName: String?,
    val roundNumber: Int?,
    val roundType: ManagerRole
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Manager) return false
        if (roundId != other.roundId) return false
        if (roundName != other.roundName) return false
        if (roundNumber != other.roundNumber) return false
        if (roundType != other.roundType) return false
        return true
    }

    override fun hashCode(): Int {
        var result = roundId.hashCode()
        result = 31 * result + (roundName?.hashCode() ?: 0)
        result = 31 * result + (roundNumber?.hashCode() ?: 0)
        result = 31 * result + roundType.hashCode()
        return result
    }

    override fun toString(): String {
        return "SoccerRoundEntity(roundId=$roundId, roundName=$roundName, roundNumber=$roundNumber, roundType=$roundType)"
    }
}
