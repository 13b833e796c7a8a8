// Branches of ForwardingObserver (the lambda group in ForwardingObserver.kt) and their imports, out of the build while
// the classes they cast to do not compile; each goes back into ForwardingObserver.kt when its class does.
package app.telemetry
import com.jalleria.home.HomeFragment
      else -> {
        owner as HomeFragment
        target as View
        value as Boolean

        val i = HomeFragment.INDEX_NONE
        // Any running animation is cancelled first so two animators never write the background at
        // the same time.
        owner.valueAnimator.cancel()
        if (owner.isViewLaidOut()) {
          // true animates to the same colour at alpha 0 and false to alpha 255. The view's
          // background must be a ColorDrawable.
          val animator = if (value) {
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
          animator.start()
        } else {
          target.setBackgroundColor(
            if (value) ColorUtils.setAlphaComponent(-16777216, 0)
            else ColorUtils.setAlphaComponent(-16777216, 255)
          )
        }
      }
