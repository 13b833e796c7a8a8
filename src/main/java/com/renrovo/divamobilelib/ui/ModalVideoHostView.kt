/*
 * Shows this view while modal video mode is on, and when the mode turns off it fades the view out
 * over 600 ms, then hides it once the fade has had time to finish.
 */
package com.renrovo.divamobilelib.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.renrovo.divamobilelib.utils.BackgroundExecutor
import com.renrovo.divamobilelib.utils.ServiceLocator

class ModalVideoHostView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ModularConstraintLayout(context, attrs, defStyleAttr) {


    override fun onModulesProviderSet(modulesProvider: ServiceLocator) {
        visibility = View.GONE

        val executor = BackgroundExecutor()

        // Kept across events so that each change can cancel the animation started by the previous
        // one.
        var animator = animate()
        addDisposable(
            modulesProvider.modalVideoService.modalVideoModeChange.subscribeRaw { enabled ->
                if (enabled) {
                    // Drops a hide queued by an earlier disable, so it cannot hide the view after
                    // it is re-enabled.
                    executor.clearCallbacks()
                    this.visibility = View.VISIBLE
                    this.alpha = 1.0f
                    animator.cancel()
                    return@subscribeRaw
                }

                // Fade out, then hide once the animation has had time to finish.
                animator.cancel()
                animator = animate().alpha(0.0f).setDuration(600)
                animator.start()

                executor.mainHandler.postDelayed({
                    this.visibility = View.GONE
                }, 600)
            }
        )
    }
}
