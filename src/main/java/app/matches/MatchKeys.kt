package app.matches

import app.category.MatchWithTicketEntity
import app.competitions.Team
import app.matches.entities.Match

// The names the calendar chain reads the feed's and the content API's entities by: a team by its slug (the
// spinner's and the section's forced team) and its sports-feed id in the standings, a calendar match by
// its content slug, a feed match by its id and state.
val Team.id: String get() = slug
val Team.standingsTeamId: String get() = teamId
val MatchWithTicketEntity.id: String get() = slug
val Match.id: String get() = matchId
val Match.state get() = matchStatus
val app.matches.entities.Team.id: String get() = teamId
