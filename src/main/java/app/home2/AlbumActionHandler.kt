package app.home2

/** The arrow ("more content") of a home header cell. */
interface AlbumActionHandler {
    fun onArrowClick()
}
