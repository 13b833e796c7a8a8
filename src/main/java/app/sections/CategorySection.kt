/*
 * Section carrying only category section info; its data is always Unit.
 */
package app.sections

import app.section.CategorySectionInfoEntity

data class CategorySection(
    override val sectionInfo: CategorySectionInfoEntity
) : Section<Unit>() {
    override val data: Unit get() = Unit
}
