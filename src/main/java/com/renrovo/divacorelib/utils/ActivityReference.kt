package com.renrovo.divacorelib.utils

import android.app.Activity
import java.lang.ref.WeakReference

/** The activity the player's fragment is attached to, held weakly between attach and detach. */
object ActivityReference {
    private var ref: WeakReference<Activity>? = null

    fun set(activity: Activity?) {
        ref = activity?.let { WeakReference(it) }
    }

    fun clear() {
        ref = null
    }
}
