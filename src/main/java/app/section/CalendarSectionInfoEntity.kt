/*
 * Calendar section, a header by default, whose three force ids may be null.
 */
package app.section

data class CalendarSectionInfoEntity(
    override val id: String,
    override val isHeader: Boolean = true,
    val forcePreviousMatchId: String?,
    val forceMatchId: String?,
    val forceTeamId: String?
) : SectionInfo()
