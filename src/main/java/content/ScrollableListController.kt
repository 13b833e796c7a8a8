package content

/** A list content view that follows the shared header's scroll offset. */
interface ScrollableListController {
    fun scrollTo(offset: Int)
}
