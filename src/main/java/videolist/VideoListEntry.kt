package videolist

/**
 * One video of a player video list (end of play, multistream, related): the video it switches to,
 * its texts and its image. id is the video id; description the subtitle; thumbnailUrl the image.
 */
data class VideoListEntry(
    val videoId: String,
    val title: String = "",
    val subtitle: String? = null,
    val image: String? = null,
    val isLive: Boolean = false
) {
    val id: String get() = videoId
    val description: String? get() = subtitle
    val thumbnailUrl: String? get() = image
}
