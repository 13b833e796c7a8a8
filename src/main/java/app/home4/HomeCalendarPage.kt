/*
 * Combines a header and content, each wrapped in Resource, with landing info and two nullable
 * PhotoGallery values under the alias Response.
 */
package app.home4

import app.category.PhotoGallery as Response
import app.resource.Resource
import app.section.LandingInfoEntity

data class HomeCalendarPage(
    val header: Resource<HomeCalendarHeader>,
    val content: Resource<HomeCalendarContent>,
    val landingInfo: LandingInfoEntity,
    val clubLogos: Response?,
    val competitionLogos: Response?,
)
