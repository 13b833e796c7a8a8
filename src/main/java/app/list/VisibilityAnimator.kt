/*
 * Shows or hides the fragment container with an animation. Each call starts a 400 ms Slide
 * transition on the section layout, aimed at the view with id context.
 */
package app.list

import android.transition.Slide
import android.transition.TransitionManager
import android.view.Gravity
import android.view.View
import com.jalleria.home.R
import com.jalleria.home.settings.SettingsFragment

class VisibilityAnimator(private val fragment: SettingsFragment) : Function1<Boolean, Unit> {

    override fun invoke(visible: Boolean) {
        // END is resolved to an absolute edge: right in left-to-right layouts, left in
        // right-to-left ones.
        val transition = Slide(
            Gravity.getAbsoluteGravity(
                Gravity.END,
                fragment.resources.configuration.layoutDirection
            )
        )

        transition.duration = 400L
        transition.addTarget(R.id.context)

        // This must come before the visibility change so that the change is captured and animated.
        TransitionManager.beginDelayedTransition(
            fragment.binding!!.sectionLayout, transition
        )

        // binding must be non-null here; a null fragmentContainer is skipped. INVISIBLE keeps the
        // view's space in the layout.
        fragment.binding!!.fragmentContainer?.visibility = if (!visible) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
    }
}
