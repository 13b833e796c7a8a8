package app.match

interface MatchClickListener {
    fun onMatchClick(match: Match)
}
