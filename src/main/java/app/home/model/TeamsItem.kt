package app.home.model

/** The home teams row's data (the callers' TeamsUI): its team tiles, which HomeTeamsView lists. */
class TeamsItem(val teams: List<TeamLogoItem>)
