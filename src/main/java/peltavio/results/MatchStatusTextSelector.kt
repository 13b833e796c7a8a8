/*
 * Supplies a match's series name, or null, for use as a sort key.
 */
package peltavio.results

import app.matches.entities.Match

object MatchStatusTextSelector : (Match) -> String? {
    override fun invoke(match: Match): String? = match.matchInfo.series?.name
}
