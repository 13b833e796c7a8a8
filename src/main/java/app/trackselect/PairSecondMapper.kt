package app.trackselect

import app.network.ApiResponse as Pair2
import app.matches.entities.Match

/**
 * Keeps only the Match from the repository's pair and drops the first element.
 */
object PairSecondMapper : (Pair2<*, Match>) -> Match {
    override fun invoke(match: Pair2<*, Match>) = match.data
}
