/*
 * Shows this host at once, or fades it out and then hides it, following the modal video service's
 * visibility stream. A single handler and animator are shared between the two branches.
 */
package com.renrovo.divaandroidlib.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewPropertyAnimator
import diva.lib.core.DivaEngine
import diva.lib.core.utils.MainThreadHandler
import diva.lib.core.views.DivaView

class ModalVideoHostView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : DivaView(context, attrs, defStyle)  {
    override fun init(engine: DivaEngine) {
        visibility = View.GONE

        this.engine?.let {
            val handler = MainThreadHandler()
            var animator : ViewPropertyAnimator = animate()
            this.disposables += it.modalVideoService().visibilityChange().subscribe { v ->
                if (v) {
                    // Showing cancels pending handler work and the running animator, so a fade
                    // from an earlier hide does not leave alpha at 0.
                    handler.cancelPending()
                    visibility = View.VISIBLE
                    alpha = 1f
                    animator.cancel()
                } else {
                    // Fade out, then hide once the animation has finished
                    animator.cancel()
                    animator = animate().alpha(0f).setDuration(600)
                    animator.start()
                    // The 600 ms delay equals the fade duration, so the view is hidden once it has
                    // reached alpha 0.
                    handler.handler().postDelayed({visibility = View.GONE}, 600)
                }
            }
        }
    }
}
