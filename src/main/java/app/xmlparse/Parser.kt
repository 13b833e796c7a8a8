package app.xmlparse

/**
 * Reads one item of a feed (VideoItemParser: an MRSS item's node); null when the node holds no item.
 */
interface Parser<T> {
    fun parseItem(): T?
}
