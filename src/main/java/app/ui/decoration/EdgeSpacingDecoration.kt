package app.ui.decoration

/**
 * The offsets ItemSpacingDecoration reads (px): the first item's left and top, every item's top, bottom, right and left,
 * the last item's right; the last item's bottom is the common bottom. ListCarouselView builds it with its item spacing
 * as right, and 42 px before the first and after the last item.
 */
class EdgeSpacingDecoration(
    val firstTop: Int,
    val top: Int,
    val bottom: Int,
    val right: Int,
    val firstLeft: Int,
    val left: Int,
    val lastRight: Int
) : ItemSpacingDecoration() {
    val lastBottom: Int get() = bottom
}
