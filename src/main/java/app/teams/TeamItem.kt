/*
 * Plain team record with ids, names and competitions, marked Serializable.
 */
package app.teams

import app.competitions.Competition
import java.io.Serializable

class TeamItem (
    val tag: String,
    val teamId: String,
    val teamName: String,
    val shortName: String?,
    val optaId: String,
    val competitions: List<Competition>
) : Serializable
