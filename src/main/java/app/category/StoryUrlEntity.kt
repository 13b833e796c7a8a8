/*
 * Pairs a required url with a separate, required mobile url.
 */
package app.category

data class StoryUrlEntity(
    val url: String,
    val mobileUrl: String,
)
