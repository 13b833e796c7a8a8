/*
 * Orders items by the comparison that kind selects. Kind 0 defers to k_2.i_2.c. Any other kind
 * orders CrashReport values by timestamp, newest first, behind an ErrorGuard check and a catch.
 */
package com.renrovo.diva.media3.exoplayer.trackselection

import crash.CrashReport
import app.diagnostics.LogGuard
import guard.ErrorGuard

class u_2(@JvmField val kind: Int) : Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        return when (kind) {
        0 -> k_2.i_2.c(o1 as k_2.i_2, o2 as k_2.i_2)
        // CrashReport descending by timestamp; a null first timestamp sorts first
        else -> {
            val report1 = o1 as CrashReport
            val report2 = o2 as CrashReport
            // While ErrorGuard blocks LogGuard, every pair compares equal, so a sort leaves the
            // order unchanged.
            if (ErrorGuard.isBlocked(LogGuard::class.java)) {
                0
            } else {
                try {
                    val c1 = report1.timestamp
                    val c2 = report2.timestamp
                    if (c1 == null) {
                        -1
                    } else {
                        val err = c2 ?: return 1
                        // Descending order: timestamps 5 and 3 give -1, which puts report1 first.
                        if (err < c1) -1 else if (err == c1) 0 else 1
                    }
                } catch (e: Throwable) {
                    // A failure reads as a tie, so the sort can go on.
                    ErrorGuard.handleThrowable(LogGuard::class.java, e)
                    0
                }
            }
        }
    }
}
}
