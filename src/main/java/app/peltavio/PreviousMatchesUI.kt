/*
 * Wraps a non-null list of MatchTeamResultPageUI pages, which may be empty.
 */
package app.peltavio

data class PreviousMatchesUI (
    val pages : List<MatchTeamResultPageUI>
)
