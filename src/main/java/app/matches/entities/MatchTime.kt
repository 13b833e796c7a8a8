/*
 * Serializable clock state for a match, built from a status, an optional title, main and added
 * minutes and an optional period. Its equality never looks at period, and hashCode uses the status
 * alone, so equal values always hash alike.
 */
package app.matches.entities

import java.io.Serializable

class MatchTime(
    val status: MatchState,
    val title: String?,
    val mainMinutesValue: Int,
    val additionalMinutesValue: Int,
    val period: MatchPeriod?
) : Serializable {

    // Times with the same status are equal; live times must also share the title or the minutes.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other is MatchTime) {
            when {
                other.status == status && status == MatchState.LIVE -> {
                    // Example: two LIVE times with the titles "45'" and null, both at 45 main and
                    // 2 added minutes, are equal. Two LIVE times with the same title match even
                    // when their minutes differ.
                    return if(title == other.title) {
                        true
                    } else {
                        mainMinutesValue == other.mainMinutesValue &&
                                additionalMinutesValue == other.additionalMinutesValue
                    }
                }
                other.status == status -> return true
                else -> {}
            }
        }

        return false
    }

    override fun hashCode(): Int {
        return status.hashCode()
    }

    override fun toString(): String {
        return "SoccerMatchTimeEntity(" +
                "status=$status, title=$title, mainMinutesValue=$mainMinutesValue, " +
                "additionalMinutesValue=$additionalMinutesValue, period=$period)"
    }
}
