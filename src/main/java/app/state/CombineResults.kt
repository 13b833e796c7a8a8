/*
 * Builds a HomePage from a pair of header and content resources, adding the scroll label from the
 * landing config.
 */
package app.state

import app.resource.Resource
import app.section.LandingInfoEntity
import app.sections.HomePage
import app.sections.HomePageInfo
import app.sections.Section

class CombineResults(
        private val config: LandingInfoEntity
) : (Pair<Resource<*>?, Resource<*>?>) -> HomePage {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Pair<Resource<*>?, Resource<*>?>): HomePage {
        // Both pair elements must be non-null, or !! throws NullPointerException. The casts below
        // are unchecked, so a wrong element type fails only when it is read.
        val header = p1.first!!
        val contentSection = p1.second!!
        val info = HomePageInfo(
                scrollLabel = config.scrollLabel
        )
        return HomePage(
                headerSection = header as Resource<Section<*>>,
                contentSections = contentSection as Resource<List<Section<*>>>,
                landingInfo = info
        )
    }
}
