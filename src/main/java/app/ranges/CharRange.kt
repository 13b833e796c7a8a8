package app.ranges

/**
 * A range of values of type `Char`.
 */
public class CharRange(start: Char, endInclusive: Char) : CharProgression(start, endInclusive) {
    companion object {
        /**
         * An empty range of values of type Char.
         */
        val EMPTY : CharRange = CharRange(1.toChar(), 0.toChar())
    }

    /**
     * All empty ranges count as equal whatever their bounds; hashCode returns -1 for every empty
     * range to match.
     */
    override fun equals(other: Any?): Boolean =
        other is CharRange && (first > last && other.first > other.last ||
                                       first == other.first && last == other.last)

    override fun hashCode(): Int =
        if (first > last) -1 else (31 * first.code + last.code)

    override fun toString(): String = "$first..$last"
}
