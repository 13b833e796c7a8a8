/*
 * Holds what is shown for one selected team: the team list, that team's calendar as named match
 * lists, the matches with tickets and a photo gallery. The secondary constructor builds the named
 * lists from a MatchesResponse.
 */
package app.scroll.rx

import app.category.MatchWithTicketEntity
import app.category.PhotoGallery
import app.competitions.Team
import soccer.matches.CalendarMatchComparator
import soccer.matches.MatchesResponse

class TeamData(
    val teams: List<Team>?,
    items: ArrayList<NamedMatch>?,
    val selectedTeam: Team,
    val allMatches: List<MatchWithTicketEntity>,
    val photos: PhotoGallery
) {
    /**
     * The ArrayList passed in is kept as the same instance, not copied, and is exposed read-only
     * as List.
     */
    val items: List<NamedMatch>? = items

    /** The calendar of [selectedTeam]: one page a competition, its matches in kick-off order. */
    constructor(teams: List<Team>, selectedTeam: Team, matches: MatchesResponse, photos: PhotoGallery) : this(
        teams,
        matches.allMatchesByCompetition.mapTo(ArrayList()) { (competition, list) -> NamedMatch(competition.name, list.sortedWith(CalendarMatchComparator())) },
        selectedTeam, matches.calendarMatches, photos,
    )
}
