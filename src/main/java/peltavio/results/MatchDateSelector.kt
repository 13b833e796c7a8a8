/*
 * Supplies a match's date as epoch milliseconds, for use as a sort key.
 */
package peltavio.results

import app.matches.entities.Match

object MatchDateSelector : (Match) -> Long {
    override fun invoke(match: Match): Long = match.date.time
}
