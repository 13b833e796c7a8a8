package app.competitions

import java.io.Serializable

/**
 * One of the club's teams (men, women, under 23…) as the teams config lists it
 * (app.player.CompetitionListMapper): its sports-feed id, slug, names, content-API id, the
 * competitions it plays and its image.
 */
class Team(
    val teamId: String,
    val slug: String,
    val name: String?,
    val shortName: String?,
    val distributionId: String,
    val competitions: List<Competition>,
    val image: String?,
) : Serializable {
    /** The sports feed's contestant id of the team, as the match centre looks its team up. */
    val optaId: String get() = teamId

    /** The team's feed id, as the match centre's tabs name it in their screen paths. */
    val id: String get() = teamId
}
