/*
 * Category section whose isHeader is fixed false in the body, so equals and copy ignore it.
 */
package app.section

import app.category.CategoryEntity

data class CategorySectionInfoEntity(
    override val id: String,
    val categories: List<CategoryEntity>
) : SectionInfo() {
    override val isHeader: Boolean = false
}
