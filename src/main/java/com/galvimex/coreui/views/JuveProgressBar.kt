/*
 * Shows a spinner whose background runs an animated drawable while the whole view rotates a full
 * turn every two seconds without end.
 */
package com.galvimex.coreui.views

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import com.jalleria.R

class JuveProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs, 0) {

    private val animationDrawable: AnimationDrawable?
    var rotationAnimator: ObjectAnimator? = null

    init {
        this.setBackgroundResource(R.drawable.progress_bar_anim)

        // If the background is not an AnimationDrawable, neither animation is set up, and the
        // rotation animator stays null unless it is assigned from outside.
        animationDrawable = background as? AnimationDrawable
        animationDrawable?.let {
            if (!it.isRunning) {
                it.start()
            }

            rotationAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f)
            rotationAnimator?.apply {
                duration = 2000
                repeatCount = ValueAnimator.INFINITE
                start()
            }
        }
    }

    /**
     * Only what is not already running is restarted. The first attach after init finds both
     * animations running, while a reattach after a detach starts them again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animationDrawable?.let { if (!it.isRunning) it.start() }
        rotationAnimator?.let { if (!it.isStarted) it.start() }
    }

    /**
     * The animations are started in init and restarted on each attach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animationDrawable?.stop()
        rotationAnimator?.cancel()
    }
}
