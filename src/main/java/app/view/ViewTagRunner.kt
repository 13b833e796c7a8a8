/*
 * Runs the detach callbacks stored in a tag on every view of a tree, and e() returns a new empty
 * ArrayDeque on each call; the flag hooks are left for subclasses.
 */
package app.view

import android.view.View
import app.viewtags.TagHolder
import com.jalleria.R
import java.util.ArrayDeque

open class ViewTagRunner : com.google.gson.internal.m_2<Any> {

    companion object {

        @JvmStatic
        fun runDetachCallbacks(view: View) {

            for (v in AllViewsCollector.Companion.of(view)) {
                val tagCallbacks = v.getTag(R.id.detach_callback_tag) as TagHolder?
                    ?: TagHolder().apply { v.setTag(R.id.detach_callback_tag, this) }
                val callbacks = tagCallbacks.callbacks
                if (callbacks.isNotEmpty()) {
                    // Callbacks run last-registered first.
                    for (i in callbacks.indices.reversed()) {
                        callbacks[i].run()
                    }
                }
            }

        }
    }

    open fun onFlagChanged(enabled: Boolean) {}

    override fun e(): Any {
        return ArrayDeque<Any?>()
    }

    // Always fails with a NullPointerException.
    open fun onFlagChangedUnsupported(enabled: Boolean) {
        throw NullPointerException()
    }
}
