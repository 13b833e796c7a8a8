package app.matches

import app.home4.HomeCalendarContent
import app.network.ApiResponse as Pair2

object ExtractStandings : (Pair2<*, *>) -> HomeCalendarContent {
    override fun invoke(pair: Pair2<*, *>): HomeCalendarContent {
        // Throws if data is null or is not HomeCalendarContent.
        return pair.data as HomeCalendarContent
    }
}
