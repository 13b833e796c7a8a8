/*
 * Identifies a cover image by slug together with its format string.
 */
package app.category

data class CoverImageEntity(
        val slug: String,
        val format: String
)
