package app.search.state

import app.category.CategoryEntity

/** A category's list, tagged by the category's slug; [selected] when opened from the category chooser. */
class CategoryType(val category: CategoryEntity?, val selected: Boolean) : ScreenType(category?.title)
