/*
 * Orders items by the comparison that kind selects. Kind 0 defers to k_2.i_2.d. Any other kind
 * orders CrashReport values by timestamp, newest first.
 */
package com.renrovo.diva.media3.exoplayer.trackselection

import crash.CrashReport

class v_2(@JvmField val kind: Int) : Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        return when (kind) {
        0 -> k_2.i_2.d(o1 as k_2.i_2, o2 as k_2.i_2)
        // CrashReport descending by timestamp; a null first timestamp sorts first
        else -> {
            val c1 = (o1 as CrashReport).timestamp
            val c2 = (o2 as CrashReport).timestamp
            if (c1 == null) {
                -1
            } else {
                // A null second timestamp returns 1 straight from compare, which puts o2 first.
                val err = c2 ?: return 1
                if (err < c1) -1 else if (err == c1) 0 else 1
            }
        }
    }
}
}
