/*
 * Serializable event time made of a period, a time value, and optional additional time and seconds
 * that default to null.
 */
package app.match.events

import java.io.Serializable

data class SoccerEventTimeEntity(
    val period: MatchPeriod,
    val time: Int,
    val additionalTime: Int? = null,
    val seconds: Int? = null,
) : Serializable
