package com.renrovo.divamobilelib.ui.cascade.internal

/**
 * Sets a listener that runs [onStart] when the animation starts and [onEnd] when it ends.
 */
private fun android.view.ViewPropertyAnimator.withCallbacks(
    onEnd: () -> Unit = {},
    onStart: () -> Unit = {},
): android.view.ViewPropertyAnimator {
    // Replaces any listener already on this animator; cancel and repeat events invoke neither
    // callback.
    return this.setListener(object : android.animation.Animator.AnimatorListener {
        override fun onAnimationStart(animation: android.animation.Animator) { onStart() }
        override fun onAnimationEnd(animation: android.animation.Animator) { onEnd() }
        override fun onAnimationCancel(animation: android.animation.Animator) {}
        override fun onAnimationRepeat(animation: android.animation.Animator) {}
    }) as android.view.ViewPropertyAnimator
}
