package app.telemetry

import android.animation.ValueAnimator
import android.graphics.drawable.ColorDrawable
import android.view.View

import androidx.lifecycle.Observer

import app.home.ViewAnimatorListener


import androidx.core.graphics.ColorUtils

/**
 * With kind 0, owner must be a SingleLiveEvent and target an Observer. Any other kind needs a
 * HomeFragment, a View and Boolean values. A mismatch throws ClassCastException.
 */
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

        // The flag is cleared atomically, so each setValue reaches at most one wrapped observer,
        // and only once.
        if (owner.pending.compareAndSet(true, false)) {
          target.onChanged(value)
        }
      }

    }
  }
}
