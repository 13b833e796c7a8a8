package soccer.matches

import app.competitions.Competition
import app.matches.entities.Match

class FailedResultsFallback(
    val stageInfo: Competition,
) : Function1<Throwable, Pair<Competition, List<Match>>> {

    override fun invoke(error: Throwable): Pair<Competition, List<Match>> {
        // Only NotFoundException errors become an empty result for this stage. Any other error
        // is rethrown.
        when (error) {
            is NotFoundException -> return stageInfo to emptyList()
            else -> throw error
        }
    }
}
