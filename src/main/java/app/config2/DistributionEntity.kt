/*
 * Holds one endpoint URL string per content kind; nothing here builds, checks or joins them, so
 * callers use them verbatim.
 */
package app.config2

data class DistributionEntity(
    val baseUrl: String,
    val storiesUrl: String,
    val selectionUrl: String,
    val photosUrl: String,
    val albumsUrl: String,
    val divaVideosUrl: String,
    val youtubeVideosUrl: String,
    val teamsUrl: String,
    val matchesUrl: String,
    val promoUrl: String,
    val liveEventsUrl: String,
    val apiItemListsUrl: String,
)
