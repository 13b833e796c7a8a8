package app.trackselect

import app.request.Pair2
import soccer.model.Match

/**
 * Keeps only the Match from the repository's pair and drops the first element.
 */
object PairSecondMapper : (Pair2<*, Match>) -> Match {
    override fun invoke(match: Pair2<*, Match>) = match.b
}
