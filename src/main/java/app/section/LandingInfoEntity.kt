/*
 * Serializable landing description holding ordered sections and scroll settings.
 */
package app.section

import java.io.Serializable

data class LandingInfoEntity(
    val landingType: LandingType,
    val sections: List<SectionInfo>,
    val scrollLabel: String?,
    val isScrollable: Boolean
) : Serializable {
    /**
     * Returns the first section whose isHeader is true, or null when none matches or the list is
     * empty.
     */
    val firstContentSection: SectionInfo?
        get() = sections.firstOrNull { it.isHeader }
}
