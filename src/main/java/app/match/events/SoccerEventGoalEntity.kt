/*
 * Serializable goal record with nullable scorer and team ids, an event time, own-goal and penalty
 * flags, and a nullable scorer name.
 */
package app.match.events

import java.io.Serializable

data class SoccerEventGoalEntity(
    val id: String,
    val scorerId: String?,
    val eventTime: SoccerEventTimeEntity,
    val isOwn: Boolean,
    val isPenalty: Boolean,
    val teamId: String?,
    val scorerName: String?,
) : Serializable
