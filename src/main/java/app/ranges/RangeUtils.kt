/*
 * Companion helpers that re-step a ParamSource, build a half-open range and clamp Longs at zero.
 */
package app.ranges

import com.google.android.gms.internal.pal.DateHelpers

open class RangeUtils : DateHelpers() {
    companion object {
        fun ParamSource.over(step: Int): IntProgression {
            if (step <= 0) throw IllegalArgumentException("Step must be positive, was: $step.")
            // The new step takes the sign of the source's step, so a source stepping -1 given 3
            // gets step -3.
            return IntProgression(first, last, if (this.step > 0) step else -step)
        }

        fun until(start: Int, end: Int): ParamSource {
            // Int.MIN_VALUE cannot be decremented without overflow, so EMPTY is returned instead.
            return if (end <= Int.MIN_VALUE) {
                ParamSource.EMPTY
            } else ParamSource(start, end - 1, 1)
        }

        val Long.nonNegative: Long
            get() = if (this < 0L) 0L else this
    }
}
