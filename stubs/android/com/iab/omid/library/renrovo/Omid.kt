// Stand-in for the Open Measurement SDK (an ad-measurement service, not served by Maven Central; not rebuilt): the
// calls the player's OM plugin makes. A session keeps the events it publishes, in order, in place of the measurement
// scripts that would receive them.
package com.iab.omid.library.renrovo

import android.content.Context

object Omid {
    private var active = false

    fun activate(context: Context) {
        active = true
    }

    fun isActive(): Boolean = active
}
