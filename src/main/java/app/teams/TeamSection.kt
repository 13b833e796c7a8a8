package app.teams

/** The club's team sections a link or a search suggestion names by key: a team's key is its menu entry's and spinner's tag. */
enum class TeamSection(val key: String) {
    FIRST_TEAM("teams/men")
}
