/*
 * Serializable record of a card event holding ids, an event time, a card type and an optional
 * reason; equals and hashCode are written by hand, and they compare and hash the same five fields,
 * which keeps equal instances hashing alike.
 */
package app.match.events

import java.io.Serializable

data class SoccerEventCardEntity(
    val id: String,
    val playerId: String?,
    val teamId: String?,
    val eventTime: SoccerEventTimeEntity,
    val type: CardType,
    val reason: String? = null,
) : Serializable {

    // Equality and hash ignore the reason.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // This also covers null, since null?.javaClass is null and can never equal this class.
        if (javaClass != other?.javaClass) return false

        other as SoccerEventCardEntity

        if (id != other.id) return false
        if (playerId != other.playerId) return false
        if (teamId != other.teamId) return false
        if (eventTime != other.eventTime) return false
        return type == other.type
    }

    /**
     * Null ids contribute 0, so two records with null in the same positions still produce the same
     * hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (playerId?.hashCode() ?: 0)
        result = 31 * result + (teamId?.hashCode() ?: 0)
        result = 31 * result + eventTime.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }
}
