/*
 * Builds a vertical stack of stat rows on top of the inflated teams_spinner layout. Each row is a
 * centred caps label with a home ResultBadgeView at the start edge and an away one at the end
 * edge, and a thin divider sits between consecutive rows. The number of rows comes from the
 * MatchStatsAttrs attribute, read once in init, and all their constraints go into one
 * ConstraintSet that is applied at the end. Assigning item afterwards only rewrites the texts,
 * values and win states of the existing rows; it never adds or removes rows.
 */
package com.jalleria.peltavio.match_stats.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBindings
import com.jalleria.peltavio.R
import app.databinding.TeamsSpinnerBinding
import androidx.core.content.res.ResourcesCompat
import app.peltavio.PeltaVioStatGroupUi
import app.livedata.isLandscapeLayout
import app.ui.dpToPx
import app.widgets.ResultBadgeView

class MatchStatsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: TeamsSpinnerBinding
    private val rows = ArrayList<StatRow>()
    private val columnCount: Int

    /**
     * Stats are matched to rows by index: extra stats are dropped, and rows without a stat keep
     * whatever they showed before. Setting null stores it but leaves every view unchanged.
     */
    var item: PeltaVioStatGroupUi? = null
        set(value) {
            field = value
            if (value != null) {
                // The title view hides for a null or empty title, but its text is still assigned.
                binding.title.isVisible = !value.title.isNullOrEmpty()
                binding.title.text = value.title
                for ((index, row) in rows.withIndex()) {
                    val item = value.stats.getOrNull(index)
                    if (item != null) {
                        row.firstBar.value = item.home
                        row.secondBar.value = item.away
                        row.firstBar.setWin(item.isHomeSelected)
                        row.secondBar.setWin(item.isAwaySelected)

                        row.label.text = item.name
                    }
                }
            }
        }

    /**
     * Holds the views of one row; divider is null only for the last row.
     */
    class StatRow(
        val firstBar: ResultBadgeView,
        val secondBar: ResultBadgeView,
        val label: TextView,
        val divider: View?,
    )

    init {
        LayoutInflater.from(context).inflate(R.layout.teams_spinner, this)
        /**
         * The binding is assembled by hand from views found in the inflated layout, and each
         * lookup throws with the resource name when the layout lacks that id.
         */
        val bottomSpace = ViewBindings.findChildViewById<Space>(this, R.id.bottom_space)
            ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.bottom_space)}")
        // Only required to exist; the rows are constrained to it by id
        ViewBindings.findChildViewById<Guideline>(this, R.id.guideline_start)
            ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.guideline_start)}")
        val endGuideline = ViewBindings.findChildViewById<Guideline>(this, R.id.guideline_end)
            ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.guideline_end)}")
        val labelView = ViewBindings.findChildViewById<TextView>(this, R.id.label)
            ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.label)}")
        val labelDivider = ViewBindings.findChildViewById<View>(this, R.id.label_divider)
            ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.label_divider)}")
        binding = TeamsSpinnerBinding(this, bottomSpace, endGuideline, labelView, labelDivider)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MatchStatsAttrs)
        /**
         * Reads the first attribute of the styleable, defaulting to one row.
         */
        columnCount = typedArray.getInt(0, 1)
        typedArray.recycle()

        val constraintSet = ConstraintSet()
        /**
         * Cloning captures the inflated layout's existing constraints, so the applyTo at the end
         * keeps them while adding the row constraints.
         */
        constraintSet.clone(this)

        /**
         * Padding is 23dp horizontal and 16dp vertical, and the bars pinned to the parent edges
         * sit inside it.
         */
        setPaddingRelative(
            context.dpToPx(23f).toInt(),
            context.dpToPx(16f).toInt(),
            context.dpToPx(23f).toInt(),
            context.dpToPx(16f).toInt(),
        )
        var previousRow: StatRow? = null
        for (index in 0 until columnCount) {
            val divider: View?
            if (index != columnCount - 1) {
                divider = View(context).apply {
                    id = generateViewId()
                    setBackgroundResource(R.drawable.view_lineup_divider)
                }
            } else {
                divider = null
            }

            val row = StatRow(
                firstBar = ResultBadgeView(context, null, 0).apply {
                    id = generateViewId()
                },
                secondBar = ResultBadgeView(context, null, 0).apply {
                    id = generateViewId()
                },
                label = TextView(context).apply {
                    id = generateViewId()

                    isAllCaps = true
                    setTextAppearance(R.style.FragmentTitle)
                    // Label size is 26sp in landscape and 18sp in portrait, fixed at construction.
                    textSize = if (context.isLandscapeLayout()) 26f else 18f
                    this.typeface = ResourcesCompat.getFont(context, R.font.lato_bold)
                    setTextColor(Color.BLACK)
                    gravity = Gravity.CENTER
                },
                divider = divider
            )

            // Views are added before the set is applied, so applyTo finds children with these
            // generated ids.
            addView(row.firstBar)
            addView(row.secondBar)
            addView(row.label)

            if (row.divider != null) {
                addView(row.divider)
                constraintSet.constrainWidth(row.divider.id, ConstraintSet.MATCH_CONSTRAINT)
                constraintSet.constrainHeight(row.divider.id, context.dpToPx(3f).toInt())
            }

            constraintSet.constrainWidth(row.firstBar.id, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            constraintSet.constrainHeight(row.firstBar.id, ConstraintLayout.LayoutParams.WRAP_CONTENT)

            constraintSet.constrainWidth(row.secondBar.id, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            constraintSet.constrainHeight(row.secondBar.id, ConstraintLayout.LayoutParams.WRAP_CONTENT)

            constraintSet.constrainWidth(row.label.id, ConstraintSet.MATCH_CONSTRAINT)
            constraintSet.constrainHeight(row.label.id, ConstraintLayout.LayoutParams.WRAP_CONTENT)

            rows.add(row)

            // Only the first row's label is anchored to the layout's label_divider; later labels
            // hang off the previous row's divider.
            if (previousRow == null) {
                constraintSet.connect(row.label.id, ConstraintSet.TOP, R.id.label_divider, ConstraintSet.TOP)

                constraintSet.connect(row.firstBar.id, ConstraintSet.TOP, row.label.id, ConstraintSet.TOP)
                constraintSet.connect(row.firstBar.id, ConstraintSet.BOTTOM, row.label.id, ConstraintSet.BOTTOM)

                constraintSet.connect(row.secondBar.id, ConstraintSet.TOP, row.label.id, ConstraintSet.TOP, context.dpToPx(16f).toInt())
                constraintSet.connect(row.secondBar.id, ConstraintSet.BOTTOM, row.label.id, ConstraintSet.BOTTOM, context.dpToPx(16f).toInt())

            } else {
                previousRow.divider?.let { constraintSet.connect(row.label.id, ConstraintSet.TOP, it.id, ConstraintSet.TOP) }
            }

            // This 23dp applies to whichever top anchor was set above. For a later row the label's
            // top follows the divider's top, so with a 3dp divider the visible gap below it is
            // 20dp.
            constraintSet.setMargin(row.label.id, ConstraintSet.TOP, context.dpToPx(23f).toInt())
            constraintSet.connect(row.label.id, ConstraintSet.START, R.id.guideline_start, ConstraintSet.END)
            constraintSet.connect(row.label.id, ConstraintSet.END, R.id.guideline_end, ConstraintSet.END)

            // Each bar is tied to both the top and bottom of its label, which centres it
            // vertically on the label's row.
            constraintSet.connect(row.firstBar.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            constraintSet.connect(row.firstBar.id, ConstraintSet.TOP, row.label.id, ConstraintSet.TOP)
            constraintSet.connect(row.firstBar.id, ConstraintSet.BOTTOM, row.label.id, ConstraintSet.BOTTOM)

            constraintSet.connect(row.secondBar.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            constraintSet.connect(row.secondBar.id, ConstraintSet.TOP, row.label.id, ConstraintSet.TOP)
            constraintSet.connect(row.secondBar.id, ConstraintSet.BOTTOM, row.label.id, ConstraintSet.BOTTOM)
            constraintSet.connect(row.secondBar.id, ConstraintSet.BOTTOM, row.label.id, ConstraintSet.BOTTOM)
            constraintSet.connect(row.secondBar.id, ConstraintSet.BOTTOM, row.label.id, ConstraintSet.BOTTOM)

            // Each divider starts 23dp below its own label, which gives the next label its anchor.
            row.divider?.let { divider ->
                constraintSet.connect(divider.id, ConstraintSet.TOP, row.label.id, ConstraintSet.BOTTOM)
                constraintSet.setMargin(divider.id, ConstraintSet.TOP, context.dpToPx(23f).toInt())
            }

            previousRow = row
        }
        /**
         * The bottom space hangs below the last label, so the view's height covers every row. A
         * columnCount of zero or less leaves previousRow null, and this !! throws.
         */
        constraintSet.connect(R.id.bottom_space, ConstraintSet.TOP, previousRow!!.label.id, ConstraintSet.BOTTOM)
        constraintSet.applyTo(this)
    }
}
