/*
 * Requests an insets pass once the view attaches, then unregisters itself so this happens only on
 * the first attach.
 */
package app.livedata

import android.view.View

class ApplyInsetsOnAttachListener : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        v.removeOnAttachStateChangeListener(this)
        v.requestApplyInsets()
    }

    override fun onViewDetachedFromWindow(v: View) {
        // No-op
    }
}
