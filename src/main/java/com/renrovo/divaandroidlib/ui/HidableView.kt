package com.renrovo.divaandroidlib.ui

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import diva.android.lib.ui.DivaView
import diva.android.lib.utils.MainThreadHandler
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
) : DivaView(context, attrs, defStyleAttr) {

    enum class State {
        initial,
        visible,
        hidden
    }

    private val mainThreadHandler = MainThreadHandler()

    /**
     * Reassigning the same state does nothing. Any real change cancels a pending autohide before
     * the new fade starts.
     */
    class DesiredStateHolder(private val initialState: State, initial: State, private val view: HidableView) : ObservableProperty<State>(initial) {
        override fun afterChange(property: KProperty<*>, oldValue: State, newValue: State) {
            if (oldValue != newValue) {
                view.mainThreadHandler.cancelPending()
                when(newValue) {
                    State.visible -> {
                        view.fadeIn()
                        if (view.autohideTimeout > 0)
                            // A timeout of 0 or less disables autohide. Setting visible while
                            // already visible does not restart the timer.
                            view.mainThreadHandler.handler().postDelayed({ view.desiredState = State.hidden }, view.autohideTimeout.toLong())
                    }
                    State.hidden -> view.fadeOut()
                    else -> { }
                }
            }
        }
    }

    /**
     * Starts in initial, which triggers no fade until a state is set.
     */
    private val desiredStateHolder: DesiredStateHolder = DesiredStateHolder(State.initial, State.initial, this)
    var desiredState: State by desiredStateHolder

    var autohideTimeout : Int = 0

    private fun fadeOut() {
        this.animate().setListener(animatorListener)?.alpha(0.0f)?.setDuration(600)
    }

    private fun fadeIn() {
        this.animate().setListener(animatorListener)?.alpha(1.0f)?.setDuration(300)
    }

    override fun release() {
        super.release()
        mainThreadHandler.dispose()
    }

    private val animatorListener = object : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
            // Only a finished fade-out reaches near-zero alpha. A fade-out cancelled by fadeIn
            // never reaches here, so the view is not set to GONE.
            if (this@HidableView.alpha < .1)
                this@HidableView.visibility = View.GONE
        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationStart(animation: Animator) {
            // Becomes VISIBLE as soon as either fade starts, so a fade-in from GONE can be seen.
            this@HidableView.visibility = View.VISIBLE
        }

        override fun onAnimationRepeat(animation: Animator) {

        }
    }
}
