package app.home.model

import app.category.CategoryEntity

/** One team tile of the teams row: its name, crest and the category its news are tagged with. */
data class TeamEntryItem(val title: String, val imageUrl: String, val category: CategoryEntity) {
    val id: String get() = title
}
