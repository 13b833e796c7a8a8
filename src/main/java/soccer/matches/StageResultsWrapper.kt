/*
 * Tags a loaded list of matches with the stage it was requested for.
 */
package soccer.matches

import app.competitions.Competition
import app.matches.entities.Match

class StageResultsWrapper(
    val stageInfo: Competition,
) : Function1<List<Match>, Pair<Competition, List<Match>>> {

    override fun invoke(results: List<Match>) = stageInfo to results
}
