/*
 * Builds a calendar page for a failed load: header and content are both empty Resource.Error
 * values, the landing info is kept, and the last two page fields are null.
 */
package app.matches

import app.home4.HomeCalendarContent
import app.home4.HomeCalendarHeader
import app.home4.HomeCalendarPage
import app.resource.Resource
import app.section.LandingInfoEntity

class ErrorLandingMapper(private val landingInfo: LandingInfoEntity) : (Throwable) -> HomeCalendarPage {

    override fun invoke(error: Throwable): HomeCalendarPage {
        error.message
        val header = Resource.Error<HomeCalendarHeader>()
        error.message
        val content = Resource.Error<HomeCalendarContent>()
        return HomeCalendarPage(header, content, landingInfo, null, null)
    }
}
