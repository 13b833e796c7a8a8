/*
 * Serializable substitution record with an event time and nullable ids for the incoming player,
 * the outgoing player and the team.
 */
package app.match.events

import java.io.Serializable

data class SoccerEventSubstituteEntity(
    val id: String,
    val eventTime: SoccerEventTimeEntity,
    val playerOnId: String?,
    val playerOffId: String?,
    val teamId: String?,
) : Serializable
