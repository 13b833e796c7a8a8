/*
 * Extracts the Match payload from an API response by returning its data.
 */
package app.trackselect

import app.network.ApiResponse
import app.matches.entities.Match

object PairSecondMapper : (ApiResponse<*, Match>) -> Match {
    override fun invoke(match: ApiResponse<*, Match>) = match.data
}
