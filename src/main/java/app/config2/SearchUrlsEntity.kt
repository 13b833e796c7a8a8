/*
 * Holds five search address strings: one for all results and four for single content kinds.
 */
package app.config2

data class SearchUrlsEntity(
        val searchAll: String,
        val searchStories: String,
        val searchVideos: String,
        val searchAlbums: String,
        val searchDocuments: String
)
