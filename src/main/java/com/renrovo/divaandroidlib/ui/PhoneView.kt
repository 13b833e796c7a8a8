/*
 * Rebuilds the ConstraintSet for player_wrapper when the engine is bound and again on each
 * configuration change from the activity service. updateConstraints runs the same sequence of
 * ConstraintSet calls every time and branches only on the fullscreen flag combined with the
 * orientation test. One branch passes "16:9" to o; the other passes null to o plus an extra
 * BOTTOM-to-parent f call.
 */
package com.renrovo.divaandroidlib.ui

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.support.constraint.ConstraintSet
import video.player.lib.AppResources
import video.player.lib.DivaEngine

class PhoneView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defaultStyle: Int = 0) : BackAwareConstraintLayout(context, attrs, defaultStyle) {
    override fun bindEngine(engine: DivaEngine) {
        super.bindEngine(engine)

        this.engine?.let{ engine ->
            updateConstraints()
            // The direct call above applies constraints at once instead of waiting for the first
            // configuration change.
            disposables += engine.getActivityService().getConfigurationChanged().subscribe{ updateConstraints()}
        }
    }

    fun updateConstraints() {
        // Does nothing when no engine is bound.
        engine?.let { engine ->
            val resources = this.resources
            val isLandscapeOrientation = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

            val set = ConstraintSet()
            set.e(this)
            set.d(AppResources.IdRes.player_wrapper, ConstraintSet.LEFT)
            set.d(AppResources.IdRes.player_wrapper, ConstraintSet.RIGHT)
            set.d(AppResources.IdRes.player_wrapper, ConstraintSet.TOP)
            set.d(AppResources.IdRes.player_wrapper, ConstraintSet.BOTTOM)
            set.f(AppResources.IdRes.player_wrapper, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
            set.f(AppResources.IdRes.player_wrapper, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
            set.f(AppResources.IdRes.player_wrapper, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.i(AppResources.IdRes.player_wrapper, 0)

            val fullScreenViewModel = engine.getUiService().getFullscreenViewModel()
            // Uses the non-short-circuit and, so both operands are evaluated; the first branch is
            // taken only when isFullscreen and isLandscapeOrientation are both true.
            if (fullScreenViewModel.isFullscreen and isLandscapeOrientation) {
                set.o(AppResources.IdRes.player_wrapper, "16:9")
                set.h(AppResources.IdRes.player_wrapper, ConstraintSet.MATCH_CONSTRAINT)
            } else {
                set.o(AppResources.IdRes.player_wrapper, null)
                set.f(AppResources.IdRes.player_wrapper, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                set.h(AppResources.IdRes.player_wrapper, ConstraintSet.MATCH_CONSTRAINT)
            }

            set.b(this)
            setConstraintSet(null)
        }
    }
}
