/*
 * Unwraps an ApiResponse's data with an unchecked cast, which throws if data is not a
 * HomeCalendarContent.
 */
package app.matches

import app.home4.HomeCalendarContent
import app.network.ApiResponse

object ExtractStandings : (ApiResponse<*, *>) -> HomeCalendarContent {
    override fun invoke(pair: ApiResponse<*, *>): HomeCalendarContent {
        return pair.data as HomeCalendarContent
    }
}
