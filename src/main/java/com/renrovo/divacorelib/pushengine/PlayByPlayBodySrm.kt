/*
 * Body with side A and side B scores, aggregate scores, opponent names, short names and codes;
 * only the two short names are non-null.
 */
package com.renrovo.divacorelib.pushengine

import java.util.Objects

data class PlayByPlayBodySrm(
    val scoreA: String?,
    val scoreB: String?,
    val aggregateScoreA: String?,
    val aggregateScoreB: String?,
    val opponentNameA: String?,
    val opponentNameB: String?,
    val opponentShortNameA: String,
    val opponentShortNameB: String,
    val opponentCodeA: String?,
    val opponentCodeB: String?
) : PlayByPlayBody() {
    /**
     * Field-by-field comparison of all ten values after the class check; a null field matches only
     * null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false
        other as PlayByPlayBodySrm
        if (scoreA != other.scoreA) return false
        if (scoreB != other.scoreB) return false
        if (aggregateScoreA != other.aggregateScoreA) return false
        if (aggregateScoreB != other.aggregateScoreB) return false
        if (opponentNameA != other.opponentNameA) return false
        if (opponentNameB != other.opponentNameB) return false
        if (opponentShortNameA != other.opponentShortNameA) return false
        if (opponentShortNameB != other.opponentShortNameB) return false
        if (opponentCodeA != other.opponentCodeA) return false
        if (opponentCodeB != other.opponentCodeB) return false
        return true
    }

    /**
     * Hashes the same ten fields as equals, since the base hashCode throws and PlayByPlay.hashCode
     * hashes its body.
     */
    override fun hashCode(): Int = Objects.hash(scoreA, scoreB, aggregateScoreA, aggregateScoreB, opponentNameA, opponentNameB, opponentShortNameA, opponentShortNameB, opponentCodeA, opponentCodeB)
}
