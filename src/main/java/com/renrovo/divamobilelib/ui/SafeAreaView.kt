/*
 * Keeps this view inside the display cutout's safe area while zoom mode is active, and flush with
 * its parent's edges otherwise. When the locator arrives, on API 28 and later it installs a
 * window-insets listener that rebuilds this view's four edge constraints in its ConstraintLayout
 * parent, using the cutout safe insets as margins. It also resets the constraints immediately and
 * again on each zoom activity change. clearSafeInsets does nothing while zoom is active, so in
 * that state only the insets listener positions the view. Both paths cast the parent to
 * ConstraintLayout and address the view by its id.
 */
package com.renrovo.divamobilelib.ui

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.WindowInsets
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.logging4.AppLogger
import com.renrovo.divamobilelib.utils.ServiceLocator

/**
 * Vista che, con lo zoom attivo, si vincola al genitore rispettando i safe inset del display
 * cutout (notch), così che il suo contenuto resti interamente visibile.
 * Con lo zoom non attivo i vincoli vengono riportati ai bordi del genitore senza margini.
 */
class SafeAreaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): BackAwareConstraintLayout(context, attrs, defStyle) {
    /**
     * Always returns the insets unchanged, and only re-constrains layout as a side effect. When
     * zoom is inactive or no cutout applies, the layout is left untouched.
     */
    private fun applyCutoutInsets(modulesProvider: ServiceLocator, safeAreaView: SafeAreaView, v: View, insets: WindowInsets): WindowInsets {
        if (modulesProvider.uiService?.zoomMode?.active != true)
            return insets

        // displayCutout is null when no cutout applies to this window.
        val inset = insets.displayCutout ?: return insets

        val location = IntArray(2)
        safeAreaView.getLocationOnScreen(location)
        val rectSafeAreaView = Rect(
            location[0],
            location[1],
            location[0] + safeAreaView.measuredWidth,
            location[1] + safeAreaView.measuredHeight
        )
        val cutoutRects: List<Rect> = inset.boundingRects

        val newConstraints = ConstraintSet()

        // Cloning the parent keeps every sibling's current constraints, so applyTo below changes
        // only this view's edges.
        newConstraints.clone(safeAreaView.parent as ConstraintLayout)

        // Clearing all four sides removes any anchors to siblings, leaving only the parent links
        // made next.
        newConstraints.clear(safeAreaView.id, ConstraintSet.TOP)
        newConstraints.clear(safeAreaView.id, ConstraintSet.BOTTOM)
        newConstraints.clear(safeAreaView.id, ConstraintSet.LEFT)
        newConstraints.clear(safeAreaView.id, ConstraintSet.RIGHT)

        // For example, a top safe inset of 80 px places this view 80 px below the parent's top,
        // while sides without a cutout get a margin of 0.
        newConstraints.connect(
            safeAreaView.id, ConstraintSet.TOP,
            ConstraintSet.PARENT_ID, ConstraintSet.TOP, inset.safeInsetTop
        )
        newConstraints.connect(
            safeAreaView.id, ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, inset.safeInsetBottom
        )
        newConstraints.connect(
            safeAreaView.id, ConstraintSet.LEFT,
            ConstraintSet.PARENT_ID, ConstraintSet.LEFT, inset.safeInsetLeft
        )
        newConstraints.connect(
            safeAreaView.id, ConstraintSet.RIGHT,
            ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, inset.safeInsetRight
        )

        // This cast throws ClassCastException if the parent is not a ConstraintLayout.
        newConstraints.applyTo(safeAreaView.parent as ConstraintLayout)
        safeAreaView.parent.requestLayout()

        AppLogger.logDebug("SAFE INSETS: " + inset.safeInsetLeft + " " + inset.safeInsetRight + " " + inset.safeInsetTop + " " + inset.safeInsetBottom)
        return insets
    }

    /**
     * Its guard is the inverse of the one in applyCutoutInsets, so the two never rewrite
     * constraints in the same zoom state.
     */
    fun clearSafeInsets() {
        if (modulesProvider?.uiService?.zoomMode?.active == true)
            return

        val newConstraints = ConstraintSet()

        newConstraints.clone(parent as ConstraintLayout)

        newConstraints.clear(id, ConstraintSet.TOP)
        newConstraints.clear(id, ConstraintSet.BOTTOM)
        newConstraints.clear(id, ConstraintSet.LEFT)
        newConstraints.clear(id, ConstraintSet.RIGHT)

        // A connect call without a margin argument uses a margin of 0, so each edge sits flush
        // with the parent.
        newConstraints.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        newConstraints.connect(
            id,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM
        )
        newConstraints.connect(id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        newConstraints.connect(
            id,
            ConstraintSet.RIGHT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.RIGHT
        )

        newConstraints.applyTo(parent as ConstraintLayout)
        parent.requestLayout()
        AppLogger.logDebug("SAFE INSETS REMOVED")
    }

    override fun onAttachContext(context: Context) {
        super.onAttachContext(context)
    }

    override fun onModulesProviderSet(modulesProvider: ServiceLocator) {
        super.onModulesProviderSet(modulesProvider)

        // WindowInsets.getDisplayCutout exists only from API 28 (P), so older devices never
        // install the listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setOnApplyWindowInsetsListener { view, insets -> applyCutoutInsets(modulesProvider, this, view, insets) }
        }

        // Resets the layout immediately in case zoom is already inactive when the locator arrives.
        clearSafeInsets()
        // The subscription goes into disposables, so clearDisposables ends it.
        addDisposable(modulesProvider.uiService.zoomMode.activeChange.subscribeRaw {
            clearSafeInsets()
        })
    }

    override fun clearDisposables() {
        super.clearDisposables()

        // Removing the listener stops a disposed view from rewriting its parent's constraints on
        // later inset dispatches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setOnApplyWindowInsetsListener(null)
        }
    }
}
