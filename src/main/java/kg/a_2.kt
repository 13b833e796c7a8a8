/*
 * Inline wrapper over a Long that orders values by raw Long comparison, with a helper that
 * converts an encoded raw value into the unit asked for.
 */
package kg

inline class a_2 @PublishedApi internal constructor(@PublishedApi internal val rawValue: Long) : Comparable<a_2> {

    override fun compareTo(other: a_2): Int = rawValue.compareTo(other.rawValue)

    companion object {
        const val c: Int = 0
        const val a: Long = Long.MAX_VALUE
        const val b: Long = Long.MIN_VALUE + 3

        // The lowest bit of a raw value tells whether it counts milliseconds (1) or nanoseconds (0).
        @JvmStatic
        fun a(raw: Long, unit: c_2): Long = when (raw) {
            // The two sentinel raw values map straight to the Long extremes without any
            // conversion.
            a -> Long.MAX_VALUE
            b -> Long.MIN_VALUE
            else -> {
                // The arithmetic shift drops the flag bit and keeps the sign. For example, raw
                // 2001 has bit 1 set, so it becomes 1000 milliseconds, which converts to
                // 1,000,000,000 nanoseconds.
                val value = raw shr 1
                val sourceUnit = if ((raw.toInt() and 1) == 0) c_2.NANOSECONDS else c_2.MILLISECONDS
                unit.timeUnit.convert(value, sourceUnit.timeUnit)
            }
        }
    }
}
