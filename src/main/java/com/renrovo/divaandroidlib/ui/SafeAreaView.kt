/*
 * Keeps this view inside the display cutout's safe area by rewriting its constraints in the parent
 * ConstraintLayout. When an engine is attached on API 28 or later, a window-insets listener pins
 * all four edges to the parent, using the cutout's safe insets as margins, but only while the
 * engine's safe-area service reports enabled. updateSafeArea reconnects the edges with no margins
 * when the service does not report enabled. It runs once on attach and again on each
 * enabled-change event. Both paths cast the parent to ConstraintLayout and address this view by
 * its id.
 */
package com.renrovo.divaandroidlib.ui

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.LEFT
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.RIGHT
import androidx.constraintlayout.widget.ConstraintSet.TOP
import e.k.b.DivaEngine
import e.k.b.q.DivaLogger

class SafeAreaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
    BackAwareConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * On API 28 and later this also drops the insets listener installed in attachEngine, so cutout
     * margins stop being applied.
     */
    override fun removeInsetsListener() {
        super.removeInsetsListener()
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setOnApplyWindowInsetsListener(null)
        }
    }

    override fun initialize(context: Context) {
        super.initialize(context)
    }

    override fun attachEngine(divaEngine: DivaEngine) {
        super.attachEngine(divaEngine)

        // DisplayCutout and WindowInsets.displayCutout exist only from API 28, so older devices
        // never get cutout margins.
        if (Build.VERSION.SDK_INT >= 28) {

            // Constrains the view to the parent with the display cutout's safe insets as margins
            setOnApplyWindowInsetsListener { v, insets ->

                if (engine?.getUiProvider()?.getSafeAreaService()?.isSafeAreaEnabled() == true) {

                    // When the insets carry no cutout, the constraints stay as they are and the
                    // insets pass through unchanged.
                    insets.displayCutout?.let { displayCutout ->

                        var location = IntArray(2)
                        this.getLocationOnScreen(location)
                        val rect = Rect(
                            location[0],
                            location[1],
                            location[0] + this.measuredWidth,
                            location[1] + this.measuredHeight
                        )

                        val listOfRects = displayCutout.boundingRects

                        val safeAreaSet = ConstraintSet()
                        // Cloning the parent keeps every other child's constraints intact, since
                        // applyTo writes the whole set back. If the parent is not a
                        // ConstraintLayout, the cast throws.
                        safeAreaSet.clone(this@SafeAreaView.parent as ConstraintLayout)

                        // Each anchor is cleared before it is reconnected, so a connection from an
                        // earlier pass or from XML cannot linger alongside the new one.
                        safeAreaSet.clear(this@SafeAreaView.id, TOP)
                        safeAreaSet.clear(this@SafeAreaView.id, BOTTOM)
                        safeAreaSet.clear(this@SafeAreaView.id, LEFT)
                        safeAreaSet.clear(this@SafeAreaView.id, RIGHT)

                        // The margin is the safe inset. For example, safeInsetTop = 80 with the
                        // other insets at 0 puts the top edge 80 px below the parent's top and
                        // leaves the other edges flush.
                        safeAreaSet.connect(
                            this@SafeAreaView.id,
                            TOP,
                            PARENT_ID,
                            TOP,
                            displayCutout.safeInsetTop
                        )

                        safeAreaSet.connect(
                            this@SafeAreaView.id,
                            BOTTOM,
                            PARENT_ID,
                            BOTTOM,
                            displayCutout.safeInsetBottom
                        )

                        safeAreaSet.connect(
                            this@SafeAreaView.id,
                            LEFT,
                            PARENT_ID,
                            LEFT,
                            displayCutout.safeInsetLeft
                        )

                        safeAreaSet.connect(
                            this@SafeAreaView.id,
                            RIGHT,
                            PARENT_ID,
                            RIGHT,
                            displayCutout.safeInsetRight
                        )

                        // applyTo writes into the children's layout params. Clearing the stored
                        // set afterwards makes the parent lay out from those params.
                        safeAreaSet.applyTo(this@SafeAreaView.parent as ConstraintLayout)
                        (this@SafeAreaView.parent as ConstraintLayout).setConstraintSet(null)
                        this@SafeAreaView.parent.requestLayout()
                        DivaLogger.log("SAFE INSETS: ${displayCutout.safeInsetLeft} ${displayCutout.safeInsetRight} ${displayCutout.safeInsetTop} ${displayCutout.safeInsetBottom}")
                    }

                // The insets are returned unconsumed in both branches.
                insets
                }
                else
                    insets
            }

        }



        // updateSafeArea runs at once, so a disabled state is applied at attach, and the listener
        // reruns it on each enabled-change event. The subscription is appended to disposables.
        with(engine) {
            updateSafeArea()
            disposables = disposables + this?.getUiProvider()?.getSafeAreaService()?.getSafeAreaEnabledChange()?.getListener {
                updateSafeArea()
            }
        }
    }

    /**
     * This only acts when the service does not report enabled, which includes a null engine,
     * provider or service. In that case it pins all four edges flush to the parent. When the
     * service reports enabled, it changes nothing.
     */
    fun updateSafeArea() {

        val safeAreaSet = ConstraintSet()
        if (engine?.getUiProvider()?.getSafeAreaService()?.isSafeAreaEnabled() != true) {
            safeAreaSet.clone(this@SafeAreaView.parent as ConstraintLayout)

            safeAreaSet.clear(this@SafeAreaView.id, TOP)
            safeAreaSet.clear(this@SafeAreaView.id, BOTTOM)
            safeAreaSet.clear(this@SafeAreaView.id, LEFT)
            safeAreaSet.clear(this@SafeAreaView.id, RIGHT)

            // Connecting without a margin resets it to 0. For example, a top margin of 80 from the
            // insets listener becomes 0.
            safeAreaSet.connect(
                this@SafeAreaView.id,
                TOP,
                PARENT_ID,
                TOP
            )

            safeAreaSet.connect(
                this@SafeAreaView.id,
                BOTTOM,
                PARENT_ID,
                BOTTOM
            )

            safeAreaSet.connect(
                this@SafeAreaView.id,
                LEFT,
                PARENT_ID,
                LEFT
            )

            safeAreaSet.connect(
                this@SafeAreaView.id,
                RIGHT,
                PARENT_ID,
                RIGHT
            )

            safeAreaSet.applyTo(this@SafeAreaView.parent as ConstraintLayout)
            (this@SafeAreaView.parent as ConstraintLayout).setConstraintSet(null)
            // The parent must be asked to lay out again for the new params to take effect.
            this@SafeAreaView.parent.requestLayout()
            DivaLogger.log("SAFE INSETS REMOVED")
        }
    }

}
