/*
 * Runs when a pitch view's animation ends; after a hide animation it removes the view from layout
 * and restores its resting opacity.
 */
package com.renrovo.divaandroidlib.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class AnimationEndListener(private val shown: Boolean, private val view: PitchView) :
    AnimatorListenerAdapter() {

    override fun onAnimationEnd(animator: Animator) {
        if (!shown) {
            view.visibility = View.GONE
            view.alpha = 0.88f
        }
    }
}
