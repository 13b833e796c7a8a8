package app.clicks

/**
 * One row of an album page: up to three photo URLs (the row's first is always there) and the album's title, which the
 * cells read aloud for each photo. The first photo's URL keys the row in the list.
 */
class GalleryItem(val first: String, val second: String?, val third: String?, val contentDescription: String?) {
    val id: String get() = first
}
