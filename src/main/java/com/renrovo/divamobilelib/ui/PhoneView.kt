/*
 * Keeps one child of this layout sized to the player mode. Constraints are applied as soon as the
 * modules provider arrives and again on every configuration change. The child is always pinned to
 * the parent's left, right and top edges. In portrait with a fullscreen player size, it takes a
 * fixed 16:9 ratio. Otherwise it is also pinned to the bottom and fills the whole parent.
 */
package com.renrovo.divamobilelib.ui

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintSet
import com.renrovo.divamobilelib.DivaResourceIds
import com.renrovo.divamobilelib.utils.ServiceLocator

public class PhoneView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : BackAwareConstraintLayout(context, attributeSet, defStyleAttr) {
    override fun onModulesProviderSet(modulesProvider: ServiceLocator) {
        super.onModulesProviderSet(modulesProvider)

        applyConstraints()
        // The configuration subscription is held through addDisposable, so it is released together
        // with the view's other subscriptions.
        addDisposable(modulesProvider.activityService.onConfigurationChanged.subscribeRaw { applyConstraints() })
    }

    fun applyConstraints(){
        // Before a modules provider is set, there is no player size to read, so constraints are
        // left as they are.
        val modulesProvider = modulesProvider ?: return
        val isPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        val set = ConstraintSet()
        // Cloning keeps every other child's constraints. All four sides are then cleared, so an
        // anchor from the previous call, such as a bottom link, does not survive a switch to the
        // ratio mode.
        set.clone(this)
        set.clear(DivaResourceIds.StringGroup.stringC4, ConstraintSet.LEFT)
        set.clear(DivaResourceIds.StringGroup.stringC4, ConstraintSet.RIGHT)
        set.clear(DivaResourceIds.StringGroup.stringC4, ConstraintSet.TOP)
        set.clear(DivaResourceIds.StringGroup.stringC4, ConstraintSet.BOTTOM)
        set.connect(DivaResourceIds.StringGroup.stringC4, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        set.connect(DivaResourceIds.StringGroup.stringC4, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        set.connect(DivaResourceIds.StringGroup.stringC4, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        set.constrainWidth(DivaResourceIds.StringGroup.stringC4, ConstraintSet.MATCH_CONSTRAINT)
        // For example, a 1080px-wide parent in portrait fullscreen gives the child 1080 by about
        // 607px at the top. In landscape, or when not fullscreen, the child spans the whole
        // parent.
        if (modulesProvider.uiService.getPlayerSize().isFullscreen && isPortrait ) {
            set.setDimensionRatio(DivaResourceIds.StringGroup.stringC4, "16:9")
        }else{
            set.setDimensionRatio(DivaResourceIds.StringGroup.stringC4, null)
            set.connect(DivaResourceIds.StringGroup.stringC4, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        }
        // With both dimensions set to match-constraint, the height comes from the ratio when one
        // is set, and otherwise from the top and bottom anchors.
        set.constrainHeight(DivaResourceIds.StringGroup.stringC4, ConstraintSet.MATCH_CONSTRAINT)
        set.applyTo(this)
    }
}
