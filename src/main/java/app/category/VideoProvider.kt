package app.category

/** Where a video plays from: the club's DIVA player or YouTube. */
enum class VideoProvider {
    DIVA,
    YOUTUBE
}
