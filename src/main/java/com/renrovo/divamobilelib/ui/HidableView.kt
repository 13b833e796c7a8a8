/*
 * Drives a fade animation from an observable desiredState property. Assigning a different value
 * cancels any pending auto-hide and then fades the view in or out. Showing also schedules a switch
 * to hidden after autohideTimeout milliseconds when that value is positive, posted on the main
 * looper handler. clearDisposables drops that pending switch.
 */
package com.renrovo.divamobilelib.ui

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.os.Handler
import android.os.Looper
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/*
    Accessory view that fades in and out.
    Automatically switches the view VISIBILITY to GONE on fade out and back to VISIBLE on fade in.
 */

class HidableView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ModularConstraintLayout(context, attrs, defStyleAttr) {

    enum class DesiredState {
        initial,
        visible,
        hidden
    }

    private val mainThreadHandler = Handler(Looper.getMainLooper())

    /**
     * Assigning the current value again does nothing, so repeated visible assignments do not
     * restart the auto-hide timer, and the initial state triggers no animation. For example, with
     * autohideTimeout 3000, setting visible fades in over 300 ms and sets hidden 3000 ms later
     * unless another change comes first.
     */
    class DesiredStateHolder(private val initialState: DesiredState, initial: DesiredState, private val view: HidableView) : ObservableProperty<DesiredState>(initial) {
        override fun afterChange(property: KProperty<*>, oldValue: DesiredState, newValue: DesiredState) {
            if (oldValue != newValue) {
                view.mainThreadHandler.removeCallbacksAndMessages(null)
                when(newValue) {
                    DesiredState.visible -> {
                        view.fadeIn()
                        if (view.autohideTimeout > 0)
                            view.mainThreadHandler.postDelayed({ view.desiredState = DesiredState.hidden }, view.autohideTimeout.toLong())
                    }
                    DesiredState.hidden -> view.fadeOut()
                    else -> { }
                }
            }
        }
    }

    private val desiredStateHolder: DesiredStateHolder = DesiredStateHolder(DesiredState.initial, DesiredState.initial, this)
    var desiredState: DesiredState by desiredStateHolder

    /**
     * Milliseconds before a shown view hides itself; 0 or less disables auto-hide.
     */
    var autohideTimeout : Int = 0

    /**
     * Fade out takes 600 ms and fade in 300 ms, and both use the same listener.
     */
    private fun fadeOut() {
        this.animate().setListener(animatorListener)?.alpha(0.0f)?.setDuration(600)
    }

    private fun fadeIn() {
        this.animate().setListener(animatorListener)?.alpha(1.0f)?.setDuration(300)
    }

    override fun clearDisposables() {
        super.clearDisposables()
        mainThreadHandler.removeCallbacksAndMessages(null)
    }

    private val animatorListener = object : Animator.AnimatorListener {
        // Only a near-transparent end switches the view to GONE, so the end of a fade in leaves it
        // visible. The start of either fade makes it VISIBLE so that the animation can be seen.
        override fun onAnimationEnd(animation: Animator) {
            if (this@HidableView.alpha < .1)
                this@HidableView.visibility = View.GONE
        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationStart(animation: Animator) {
            this@HidableView.visibility = View.VISIBLE
        }

        override fun onAnimationRepeat(animation: Animator) {

        }
    }
}
