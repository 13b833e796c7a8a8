/*
 * Receives a tap on a category cell, passing that category's entity.
 */
package app.home2

import app.category.CategoryEntity

interface CategoryClickListener {
    fun onCategoryClick(category: CategoryEntity)
}
