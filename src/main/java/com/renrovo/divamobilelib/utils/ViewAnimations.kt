/*
 * Fades, slides and background-colour animations for views, built on the view's property animator,
 * plus visibility helpers. The public fades hand off to AnimationHelpers, whose private animate*
 * methods do the work. fadeInLater posts a ViewTask that calls back into fadeInNow, and
 * fadeOutLater and slideHorizontally also post their work through BackgroundExecutor.mainHandler.
 * Slides keep a shown view at alpha 0.88.
 */
package com.renrovo.divamobilelib.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import androidx.core.graphics.ColorUtils

object ViewAnimations {

    // The fades in the form the player views call them: fade in or out now, or fade in later.
    fun fadeIn(view: View?, timeMillis: Long = 400) { view?.let { AnimationHelpers.fadeInNow(it, timeMillis) } }
    /**
     * Passes an empty end handler, so this is a plain 100 ms fade to alpha 0. Visibility is left
     * as it is, and a null view does nothing.
     */
    fun fadeOut(view: View?, timeMillis: Long = 100) = AnimationHelpers.fadeOutThen(view, timeMillis) {}
    /**
     * Posts a ViewTask to the main handler; its run() fades the view in with fadeInNow in a later
     * main-thread message.
     */
    fun fadeInLater(view: View?, timeMillis: Long = 400) = AnimationHelpers.fadeInLater(view, timeMillis)

    /**
     * Alpha goes to 0 at once. Visibility becomes GONE unless invisible is true, in which case the
     * current visibility is kept.
     */
    fun makeTransparent(view: View?, invisible: Boolean = false) {
        if (view == null)
            return

        view.alpha = 0.0f

        if (!invisible)
            view.setVisibilityLater(false)
    }

    /**
     * The mirror of makeTransparent: alpha 1, and VISIBLE unless invisible is true.
     */
    fun makeOpaque(view: View?, invisible: Boolean = false) {
        if (view == null)
            return

        view.alpha = 1.0f

        if (!invisible)
            view.setVisibilityLater(true)
    }

    /**
     * Leaves the view VISIBLE but at alpha 0, ready to be faded in from 0.
     */
    fun makeTransparentVisible(view: View?) {
        if (view == null)
            return

        view.alpha = 0.0f
        view.setVisibilityLater(true)
    }

    object AnimationHelpers {

        /**
         * The handler is set with withEndAction, so it runs only when the fade ends normally. A
         * null view returns without running it.
         */
        fun fadeInThen(view: View?, timeMillis: Long = 400, handler: () -> Unit) {
            animateFadeInThen(view, timeMillis, handler)
        }

        fun fadeOutThen(view: View?, timeMillis: Long = 100, handler: () -> Unit) {
            animateFadeOutThen(view, timeMillis, handler)
        }

        /**
         * Takes a non-null view, so nullable callers must check first: fadeIn uses let and
         * ViewTask uses !!.
         */
        fun fadeInNow(view: View, timeMillis: Long) {
            AnimationHelpers.animateFadeIn(view,timeMillis)
        }

        fun fadeInLater(view: View?, timeMillis: Long = 400) {
            animateFadeInLater(view, timeMillis)
        }

        fun fadeOutLater(view: View?, timeMillis: Long = 100) {
            animateFadeOutLater(view, timeMillis)
        }

        /**
         * A target that is not a View does nothing. The end colour's alpha becomes
         * (0.8*255).toInt() = 204, so 0xFF00FF00 ends as 0xCC00FF00. With repeat, one reversed
         * pass runs back to fromColor.
         */
        fun animateBackgroundColor(targetObj: Any?, fromColor: Int, toColor: Int, duration: Long, repeat: Boolean = false) {
            val view = targetObj as? View ?: return
            ObjectAnimator.ofObject(
                    view,
                    "backgroundColor",
                    ArgbEvaluator(),
                    fromColor,
                    ColorUtils.setAlphaComponent(toColor, (0.8f * 255).toInt())).apply {
                if(repeat) {
                    repeatCount = 1
                    repeatMode = ObjectAnimator.REVERSE
                }
                setDuration(duration)
                start()
            }
        }

        /**
         * The slide distance is a third of the display height, even for this horizontal slide:
         * 1920 px gives 640, and 200 is used if the metrics are missing. Show starts at alpha 0,
         * offset by that distance, and ends at 0 with alpha 0.88. Hide runs the reverse and then
         * sets GONE. Without animate, only alpha 0.88 and visibility change.
         */
        fun slideHorizontally(context: Context, viewToHide: Any?, show: Boolean, animate: Boolean, timeMillis: Long = 200) {
            val view = viewToHide as? View ?: return
            if (animate) {
                view.alpha = if (show) 0.0f else 0.88f
                if (show) view.visibility = View.VISIBLE
                val resources = context.resources
                val screenSize = resources?.displayMetrics?.heightPixels?.div(3) ?: 200
                if (show) view.translationX = screenSize.toFloat()
                // The animator starts in a later main-handler message, after the start alpha,
                // visibility and offset set above are already applied.
                BackgroundExecutor.mainHandler.post(Runnable {
                    view.animate().translationX(if (show) 0f else screenSize.toFloat())
                            .alpha(if (show) 0.88f else 0.0f)
                            .setDuration(timeMillis)
                            .setListener(object : AnimatorListenerAdapter() {
                                // Only a hide needs cleanup here. Resetting alpha lets a later
                                // non-animated show appear at 0.88.
                                override fun onAnimationEnd(animation: Animator) {
                                    if (!show) {
                                        view.visibility = View.GONE
                                        view.alpha = 0.88f
                                    }
                                }
                            })
                })
            } else {
                view.alpha = 0.88f
                view.visibility = if (show) View.VISIBLE else View.GONE
            }
        }

        /**
         * Works like slideHorizontally but on translationY, and the animator is set up directly on
         * the calling thread instead of being posted.
         */
        fun slideVertically(context: Context, viewToHide: Any?, show: Boolean, animate: Boolean, timeMillis: Long = 200) {
            val view = viewToHide as? View ?: return
            if (animate) {
                view.alpha = if (show) 0.0f else 0.88f
                if (show) view.visibility = View.VISIBLE
                val resources = context.resources
                val height = resources?.displayMetrics?.heightPixels?.div(3) ?: 200
                if (show) view.translationY = height.toFloat()
                view.animate()
                        .translationY(if (show) 0f else height.toFloat())
                        .alpha(if (show) 0.88f else 0.0f)
                        .setDuration(timeMillis).setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                if (!show) {
                                    view.visibility = View.GONE
                                    view.alpha = 0.88f
                                }
                            }
                        })
            } else {
                view.alpha = 0.88f
                view.visibility = if (show) View.VISIBLE else View.GONE
            }
        }

        /**
         * There is no start() call because the property animator starts on its own on the next
         * frame.
         */
        private fun animateFadeIn(view: View, timeMillis: Long) {
            view.animate().alpha(1.0f).setDuration(timeMillis)
        }

        private fun animateFadeInLater(view: View?, timeMillis: Long) {
            if (view == null)
                return

            BackgroundExecutor.mainHandler.post(ViewTask(view, timeMillis))
        }

        private fun animateFadeInThen(view: View?, timeMillis: Long, handler: () -> Unit) {
            if (view == null)
                return

            view.animate().alpha(1.0f).setDuration(timeMillis).withEndAction(handler)
        }

        private fun animateFadeOut(view: View, timeMillis: Long) {
            view.animate().alpha(0.0f).setDuration(timeMillis)
        }

        private fun animateFadeOutLater(view: View?, timeMillis: Long) {
            if (view == null)
                return

            // Posting defers the fade-out to a later main-handler message.
            BackgroundExecutor.mainHandler.post(Runnable {
                animateFadeOut(view, timeMillis)
            })
        }

        private fun animateFadeOutThen(view: View?, timeMillis: Long, handler: () -> Unit) {
            if (view == null)
                return

            view.animate().alpha(0.0f).setDuration(timeMillis).withEndAction(handler)
        }
    }
}

/** A view's fades and visibility as extensions, the form the highlight and timeline views call. */
fun View.fadeIn() = ViewAnimations.fadeIn(this)
fun View.fadeOut() = ViewAnimations.fadeOut(this)
fun View.show() { visibility = View.VISIBLE }
fun View.hide() { visibility = View.GONE }

/**
 * Visibility is set at once and again in a posted runnable, so the value is reapplied after any
 * visibility change already queued on the main handler. A null receiver does nothing.
 */
fun View?.setVisibilityLater(visible: Boolean = true) {
    if (this == null)
        return

    val visibility =  if(visible) View.VISIBLE else View.GONE
    this.visibility = visibility
    BackgroundExecutor.mainHandler.post(Runnable {
        this.visibility = visibility
    })
}

/** A view's visibility in the (view, flag) form the timeline views call: shown, or hidden (GONE). */
fun setVisible(view: View, visible: Boolean) { view.visibility = if (visible) View.VISIBLE else View.GONE }
fun setHidden(view: View, hidden: Boolean) = setVisible(view, !hidden)
/** Stops a view's running fade, leaving it where it is. */
fun cancelAnimations(view: View) = view.animate().cancel()
