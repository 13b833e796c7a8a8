/*
 * Ties a splash view to its host activity's lifecycle and runs the splash exit animation. Building
 * the controller registers it as a lifecycle observer, so each resume applies full-screen system
 * UI flags to the decor view and each pause releases the splash's video player. The companion's
 * startIntroAnimation hides the player view and plays three animators on the splash view together.
 * It also hands a SplashShowAction, built from the controller, the callback and the system short
 * animation time, to a SplashAnimatorEndListener on the set. hide removes the splash from layout
 * and then calls its callback.
 */
package com.jalleria.splash

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.home.ViewAnimatorListener
import app.splash2.ViewAnimationListener
import androidx.appcompat.app.AppCompatActivity
import app.splash.SplashAlphaListener
import app.splash.SplashAnimatorEndListener
import app.splash.SplashShowAction
import app.home.base.SplashViewModel

class SplashController(val activity: AppCompatActivity,
                       val splashView: SplashView,
                       val viewModel: SplashViewModel)
    : LifecycleObserver {

    /**
     * The flags are OR-ed into one mask that onResume writes to the decor view. Because this is a
     * var, a new value set before a resume is the one applied.
     */
    var systemUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE

    init {
        // Registering here makes the observer live as soon as the controller exists, so no
        // separate call is needed before the resume and pause handlers fire.
        activity.lifecycle.addObserver(this)
    }

    companion object {
        @JvmStatic
        fun startIntroAnimation(controller: SplashController, onComplete: (() -> Unit)) {
            // The framework integer is in milliseconds and is widened to Long for the action.
            val shortAnimTime = controller.activity.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
            val action = SplashShowAction(controller, onComplete, shortAnimTime)
            with(controller.splashView) {
                binding.exoPlayerView.visibility = View.GONE
                val growAnimator = ValueAnimator.ofFloat(0.5f, 12f)
                growAnimator.duration = 600L
                growAnimator.addUpdateListener(
                        ViewAnimatorListener(this, 1)
                )

                // The end value scales with screen density. For example, at density 2.0 the value
                // runs from 0 to -677.976 pixels.
                val moveAnimator2 = ValueAnimator.ofFloat(0f, resources.displayMetrics.density * -338.988f)
                moveAnimator2.duration = 600L
                moveAnimator2.addUpdateListener(
                        ViewAnimationListener(this, 1)
                )

                val alphaAnimator = ValueAnimator.ofFloat(1f, 0f)
                // A 200 ms delay plus a 400 ms duration ends at 600 ms, the same moment as the
                // other two animators.
                alphaAnimator.startDelay = 200
                alphaAnimator.duration = 400L

                alphaAnimator.addUpdateListener(
                        SplashAlphaListener(this)
                )

                val animatorSet = AnimatorSet()
                // All three start at once, so the set lasts as long as the longest of them, 600
                // ms.
                animatorSet.playTogether(growAnimator, moveAnimator2, alphaAnimator)
                animatorSet.startDelay = 0
                val listener = SplashAnimatorEndListener(this, action)
                animatorSet.addListener(listener)
                animatorSet.start()
            }
        }
    }

    /** Takes the splash off the screen (the restored graph shows under it), then runs onHidden. */
    fun hide(onHidden: () -> Unit) {
        splashView.visibility = View.GONE
        onHidden()
    }

    /**
     * Runs on every resume, so the flags are put back each time the activity returns to the
     * foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        activity.window.decorView.systemUiVisibility = systemUiFlags
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // After this the player view's player is null until something assigns one again.
        splashView.releasePlayer()
    }
}
