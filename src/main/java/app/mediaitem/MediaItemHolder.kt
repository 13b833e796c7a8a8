package app.mediaitem

/** Holds the item the radio service prepares next. */
class MediaItemHolder {
    @Volatile
    var item: Any? = null
}
