/*
 * Observer whose behaviour is picked by kind. Kind 0 wraps another observer for a SingleLiveEvent
 * and forwards a value only while that event's pending flag is set. Any other kind fades a
 * HomeFragment view's background to alpha 0 for true or alpha 255 for false, over 300 ms once the
 * fragment's view is laid out, and sets it at once before that.
 */
package app.telemetry

import android.animation.ValueAnimator
import android.graphics.drawable.ColorDrawable
import android.view.View

import androidx.lifecycle.Observer

import app.home.ViewAnimatorListener


import androidx.core.graphics.ColorUtils
import com.jalleria.home.HomeFragment

class ForwardingObserver<Owner : Any, Target : Any>(
  private val kind: Int,
  private val owner: Owner,
  private val target: Target,
) : Observer<Any?> {
  override fun onChanged(value: Any?) {
    when (kind) {
      0 -> {
        owner as SingleLiveEvent<*>
        @Suppress("UNCHECKED_CAST")
        target as Observer<Any?>

        // compareAndSet reads and clears the flag in one step, so each setValue reaches the target
        // at most once.
        if (owner.pending.compareAndSet(true, false)) {
          target.onChanged(value)
        }
      }
      else -> {
        owner as HomeFragment
        target as View
        value as Boolean

        val i = HomeFragment.INDEX_NONE
        // Cancelling first keeps a running fade from overwriting the new colour.
        owner.valueAnimator.cancel()
        if (owner.isViewLaidOut()) {
          val animator = if (value) {
            // The background must be a ColorDrawable, or this cast throws.
            ValueAnimator.ofArgb(
              ((target.background) as ColorDrawable).color,
              ColorUtils.setAlphaComponent(-16777216, 0)
            )
          } else {
            ValueAnimator.ofArgb(
              ((target.background) as ColorDrawable).color,
              ColorUtils.setAlphaComponent(-16777216, 255)
            )
          }
          animator.setDuration(300L)
          animator.addUpdateListener(ViewAnimatorListener(target, 0))
          owner.valueAnimator = animator
          animator.start()
        } else {
          target.setBackgroundColor(
            if (value) ColorUtils.setAlphaComponent(-16777216, 0)
            else ColorUtils.setAlphaComponent(-16777216, 255)
          )
        }
      }
    }
  }
}
