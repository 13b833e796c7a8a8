package app.home.videos

/**
 * A video card of the home videos' image row (VideosItem's video kind, bound by ImageCardBinding:
 * title and image; VideoGalleryBinding's leading and trailing cards).
 */
class VideoCard(
    @JvmField val id: String,
    @JvmField val title: String?,
    @JvmField val imageUrl: String?,
    @JvmField val category: app.category.CategoryEntity? = null,
)
