/*
 * Static helpers for Java callers that animate a visibility change, or move a ConstraintLayout
 * guide by rewriting the view's layout params.
 */
package com.renrovo.divamobilelib.ui

import android.transition.Fade
import android.transition.Transition
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline

object ViewHelper {

    @JvmStatic
    fun setVisibleAnimated(target: View, animate: Boolean) {
        val transition: Transition = Fade()
        val root = target.rootView as ViewGroup
        TransitionManager.beginDelayedTransition(root, transition)
        // The fade runs in both directions; animate only picks shown versus GONE, and the
        // transition covers the whole root view.
        target.visibility = if (animate) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun setGuideBegin(view: FrameLayout, px: Int) {
        // The cast needs ConstraintLayout params, such as a child of a ConstraintLayout has, and
        // throws otherwise.
        val params = view.layoutParams as ConstraintLayout.LayoutParams
        params.guideBegin = px
        // Assigning the params back is what requests a new layout; editing the object alone would
        // not.
        view.layoutParams = params
    }

    @JvmStatic
    fun setGuideEnd(view: FrameLayout, px: Int) {
        val params = view.layoutParams as ConstraintLayout.LayoutParams
        params.guideEnd = px
        view.layoutParams = params
    }

    @JvmStatic
    fun setGuidePercent(guideline: Guideline, percent: Float) {
        val layoutParams = guideline.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.guidePercent = percent
        guideline.layoutParams = layoutParams
    }

}
