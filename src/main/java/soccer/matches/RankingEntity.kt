/*
 * Wraps a map from stat category to stat values and takes equality, hash and text from that map;
 * serializing needs serializable keys and values.
 */
package soccer.matches

import java.io.Serializable

class RankingEntity(
    val ranking: Map<StatCategory, List<StatValue>>
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RankingEntity) return false
        if (ranking != other.ranking) return false
        return true
    }

    override fun hashCode(): Int {
        return ranking.hashCode()
    }

    override fun toString(): String {
        return "RankingEntity(ranking=$ranking)"
    }

}
