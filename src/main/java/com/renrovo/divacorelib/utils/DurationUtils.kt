/*
 * Holds a single conversion helper in which a partial second is dropped, so 1_999 ms gives 1.
 */
package com.renrovo.divacorelib.utils

import kotlin.time.DurationUnit
import kotlin.time.toDuration

object DurationUtils {
// converts milliseconds to whole seconds
fun fromMillis(milliseconds: Long): Long =
    milliseconds.toDuration(DurationUnit.MILLISECONDS).toLong(DurationUnit.SECONDS)
}
