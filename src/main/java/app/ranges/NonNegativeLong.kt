package app.ranges

/**
 * A time clamped at zero (kotlin's coerceAtLeast), under the name the highlights and the timeline call it by;
 * RangeUtils, an R8 copy of kotlin.ranges' internals, stays out of the build.
 */
fun nonNegativeLong(value: Long): Long = value.coerceAtLeast(0L)
