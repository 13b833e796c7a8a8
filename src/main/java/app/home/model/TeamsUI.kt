package app.home.model

/** The news page's teams row: one tile a team (a category section's categories). */
data class TeamsUI(val teams: List<TeamLogoItem>)
