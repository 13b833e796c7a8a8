package app.utils

import android.util.Log

/** Log helpers the player SDK calls (the R8-merged members no app code calls stand in MixedHelpers.2.kt). */
class MixedHelpers {
    companion object {
        @JvmStatic
        fun logDebug(a: String, b: Int, tag: String) {
            // No separator is added, so ("count=", 3) logs "count=3".
            Log.d(tag, StringBuilder(a).append(b).toString())
        }
    }
}
