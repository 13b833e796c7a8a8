package app.teams

/** The club's team sections a link or a search suggestion names by key: the first team's is the teams screen's default. */
enum class TeamSection(val key: String) {
    FIRST_TEAM("jcom_firstTeamMenShort")
}
