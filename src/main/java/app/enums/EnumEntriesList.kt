package app.enums

import java.io.Serializable

/**
 * Read-only list of the entries of an enum type [T], backed by an array ordered by ordinal.
 */
class EnumEntriesList<T : Enum<T>>(val entries: Array<T>) : AbstractList<T>(), OrderedEnumEntries<T>, Serializable {
    override val size: Int
        get() = entries.size

    override fun get(index: Int): T {
        val length = entries.size
        if (index !in 0 until length) throw IndexOutOfBoundsException("index: $index, size: $length")
        return entries[index]
    }

    override fun contains(element: T): Boolean {
        // Each entry has its own identity
        val target = entries.getOrNull(element.ordinal)
        return target === element
    }

    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        // Entries are ordered by ordinal, so an element can only sit at its own ordinal; anything
        // else there means it is absent (-1).
        return if (entries.getOrNull(ordinal) == element) ordinal else -1
    }

    override fun lastIndexOf(element: T): Int {
        // Each constant appears at most once, so the last index equals the first.
        return indexOf(element)
    }

    // Serialized as a form that only keeps the enum class
    private fun writeReplace(): Any {
        return SerializedEnumEntries<T>(entries)
    }
}
