package app.clicks

/** The album page's photo rows report a tapped photo here; the page opens the pager at its position. */
interface PhotoListContract {
    /** Publishes the position of the photo [url] names in the album (a row's URL form). */
    fun updateSelectedIndex(url: String)

    /** A row's first photo was tapped. */
    fun onPhotoClick(item: GalleryItem) = updateSelectedIndex(item.first)
}
