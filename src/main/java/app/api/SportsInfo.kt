package app.api

/** The sport a sports-feed answer is about (the feed path's sportId), paired with the answer for StatsMapper. */
class SportsInfo(val sportId: String)
