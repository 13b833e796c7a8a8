/*
 * Holds a link as a display title and a URL.
 */
package app.category

data class LinkEntity(
        val title: String,
        val url: String
)
