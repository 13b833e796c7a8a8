/*
 * Pairs a numeric page id with its landing info entity.
 */
package app.home4

import app.section.LandingInfoEntity

data class HomePageInfo(
    val pageId: Long,
    val landingInfo: LandingInfoEntity,
)
