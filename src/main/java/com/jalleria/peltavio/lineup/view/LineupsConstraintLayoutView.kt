/*
 * Hosts a single LineupView that is thrown away and rebuilt with fresh constraints each time data
 * changes, and slides it sideways as offset changes. The data setter copies playerClickListener
 * into the new child only when it creates it, so the listener must be set before data to reach it.
 * Offset does nothing until data has created the child.
 */
package com.jalleria.peltavio.lineup.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.jalleria.peltavio.R
import app.icons.PeltaVioLineupsFieldUi
import lineup.view.LineupView
import app.stats2.PlayerClickListener
import app.livedata.isLandscapeLayout
import app.ui.dpToPx

class LineupsConstraintLayoutView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var lineupView : LineupView? = null
    var playerClickListener : PlayerClickListener? = null
    var data : PeltaVioLineupsFieldUi? = null
        set(value) {
            // An equal value skips the rebuild, so reassigning the same data keeps the current
            // child and its translation.
            if (field != value) {
                field = value
                val constraintSet = ConstraintSet()
                constraintSet.clone(this)

                // The old child's constraints and view go first because the replacement reuses
                // R.id.lineupView, and two children with one id would clash.
                constraintSet.clear(R.id.lineupView)
                removeView(findViewById(R.id.lineupView))

                LineupView(context, null, 0).apply {
                    id = R.id.lineupView
                    playerClickListener = this@LineupsConstraintLayoutView.playerClickListener
                    this@LineupsConstraintLayoutView.lineupView = this
                    data = value
                    // The child is added with zero width and height, and the ConstraintSet applied
                    // below gives it its real size.
                    this@LineupsConstraintLayoutView.addView(this, 0, 0)
                }

                val startMargin = when(context.isLandscapeLayout()) {
                    true -> {
                        constraintSet.constrainWidth(lineupView!!.id, ViewGroup.LayoutParams.MATCH_PARENT)
                        0
                    }
                    false -> {
                        constraintSet.constrainWidth(lineupView!!.id, ConstraintSet.MATCH_CONSTRAINT)
                        context.dpToPx(33f).toInt()
                    }
                }

                constraintSet.constrainHeight(lineupView!!.id, context.dpToPx(381f).toInt())
                // Width follows height at 1.49:1, so 381dp tall gives about 568dp wide. This only
                // applies in portrait, where width is MATCH_CONSTRAINT.
                constraintSet.setDimensionRatio(lineupView!!.id, "w,1.49:1")

                constraintSet.connect(lineupView!!.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP,  context.dpToPx(20f).toInt())
                constraintSet.connect(lineupView!!.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, startMargin)
                constraintSet.applyTo(this)
            }
        }

    var offset : Float = -1f
        set(value) {
            if (field == value) {
                return
            }

            field = value
            lineupView?.let { lineupView ->
                lineupView.offset = value
                if (context.isLandscapeLayout()) {
                    return@let
                }

                // Example: parent 1000px wide, 33dp as 100px, child 1200px gives (1000-100)*2-1200
                // = 600, so offset 0.5 moves it 300px. An away lineup then shifts left by the
                // parent width, to -700px.
                val translationX = (value * ((measuredWidth.toFloat() - context.dpToPx(33f)) * 2.0f - lineupView.measuredWidth.toFloat()))
                lineupView.translationX = translationX
                if (data?.isHomeTeam != true) {
                    lineupView.translationX -= measuredWidth
                }
            }
        }
}
