/*
 * Completes PitchView animations: when one ends a hide, the view becomes GONE and its alpha goes
 * back to 0.88. Show animations need nothing here.
 */
package com.renrovo.divamobilelib.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class VisibilityAnimatorListener(val visible: Boolean,
                                 val pitchView: PitchView) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        if (!visible)
        {
            pitchView.visibility = View.GONE
            pitchView.alpha = 0.88F
        }
    }
}
