package app.scroll.rx

import app.category.MatchWithTicketEntity
import app.category.PhotoGallery
import app.competitions.Team

class TeamData(
    val teams: List<Team>?,
    items: ArrayList<NamedMatch>?,
    val selectedTeam: Team,
    val allMatches: List<MatchWithTicketEntity>,
    val photos: PhotoGallery
) {
    /**
     * The ArrayList passed in is stored as is, not copied, and exposed read-only.
     */
    val items: List<NamedMatch>? = items
}
