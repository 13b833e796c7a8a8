/*
 * Pairs a category slug with an optional apiInfo string, serializable.
 */
package app.category

import java.io.Serializable

data class CategorySlugEntity(
        val apiInfo : String?,
        val slug : String
) : Serializable
