package app.flow

/**
 * A sequence that returns the values from the underlying [sequence], except given number of values from
 * the start.
 */
internal class DropSequence<T>(
        private val sequence: Sequence<T>,
        private val count: Int
) : Sequence<T>, DropTaking<T> {

    /**
     * A negative count is rejected; zero yields every value.
     */
    init {
        require(count >= 0) { "count must be non-negative, but was $count." }
    }

    // On overflow of the combined count, the drops are stacked instead of merged.
    override fun drop(n: Int): DropSequence<T> = (count + n).let { total ->
        if (total < 0) DropSequence(this, n) else DropSequence(sequence, total)
    }

    /**
     * Each iterator skips its own count, so the sequence can be iterated again.
     */
    override fun iterator(): Iterator<T> = DropIterator(this)

    /**
     * An iterator that skips first n value of the underlying iterator
     */
    private class DropIterator<T>(
            sequence: DropSequence<T>
    ) : Iterator<T> {

        private val iterator = sequence.sequence.iterator()
        private var remaining = sequence.count

        override fun hasNext(): Boolean {
            // Skipping is lazy, done on the first hasNext or next; count 2 over 1,2,3,4 yields
            // 3,4.
            while (remaining > 0 && iterator.hasNext()) {
                iterator.next()
                remaining -= 1
            }

            // False when the source has count or fewer values.
            return iterator.hasNext()
        }

        override fun next(): T {
            while (remaining > 0 && iterator.hasNext()) {
                iterator.next()
                remaining -= 1
            }

            // When empty, this throws whatever the underlying iterator throws.
            return iterator.next()
        }
    }
}
