package app.home.videos

/**
 * The videos page's categories cell (VideosCategoriesItem): its category cards in two rows, as VideoGalleryBinding
 * shows them (phones: leading and trailing rows; tablets: one row of both).
 */
class CategoriesData(
    @JvmField val leadingItems: List<VideoCard>,
    @JvmField val trailingItems: List<VideoCard>,
)
