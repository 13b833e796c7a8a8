package app.matches.entities

/** Where a match stands (the feed's match status). */
enum class MatchState { PRE_MATCH, LIVE, FINISHED, POSTPONED, AWARDED, UNKNOWN }
