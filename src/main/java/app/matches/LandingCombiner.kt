/*
 * Merges the header and one content value into a calendar page, wrapping the header in Success.
 */
package app.matches

import app.home4.HomeCalendarContent
import app.home4.HomeCalendarHeader
import app.home4.HomeCalendarPage
import app.resource.Resource
import app.section.LandingInfoEntity
import io.reactivex.functions.BiFunction

class LandingCombiner(private val landingInfo: LandingInfoEntity) : BiFunction<HomeCalendarHeader, Resource<Any?>, HomeCalendarPage> {

    /**
     * The content cast is an unchecked generic cast, so its payload type is not verified here.
     */
    override fun apply(header: HomeCalendarHeader, content: Resource<Any?>): HomeCalendarPage = HomeCalendarPage(Resource.Success(header), content as Resource<HomeCalendarContent>, landingInfo, null, null)
}
