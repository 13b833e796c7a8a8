/*
 * Shows penalty shoot-out shots for both teams and the penalty score text. Assigning penaltyShots
 * sorts each team's list with its own comparator and splits it into rows of at most three. It then
 * hands the rows to createRows with a row creator and binder, building the home rows mirrored and
 * the away rows not. penaltyScore exposes the score text so the owning view can write it, and
 * applyProgress fades the rows and shrinks the score.
 */
package com.jalleria.peltavio

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnLayout
import databinding.PenaltyViewBinding
import app.peltavio.ItemLists
import app.peltavio.PeltaVioPenaltyShotUI
import penalties.AwayPenaltyCollector
import penalties.HomePenaltyCollector
import match.detail.PenaltyRowBinder
import match.detail.PenaltyRowCreator
import app.ui.dpToPx
import views.createRows
import androidx.viewbinding.ViewBindings.findChildViewById

class PeltaVioPenaltyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = DEFAULT_STATE
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * A null value becomes two empty lists. chunkPenalties still turns each into one empty row, so
     * each side is always asked for at least one row.
     */
    var penaltyShots: ItemLists? = null
        set(value) {
            field = value

            val homePenaltyRows = chunkPenalties(
                shots = value?.firstList?.sortedWith(HomePenaltyCollector()).orEmpty()
            )
            populatePenaltyRows(
                rowsLayout = binding.homePenalties,
                rows = homePenaltyRows,
                mirrored = true
            )

            val awayPenaltyRows = chunkPenalties(
                shots = value?.secondList?.sortedWith(AwayPenaltyCollector()).orEmpty()
            )
            populatePenaltyRows(
                rowsLayout = binding.awayPenalties,
                rows = awayPenaltyRows,
                mirrored = false
            )
        }

    /**
     * Inflates into this view during construction and throws there if any of the three ids is
     * missing from the layout.
     */
    private val binding: PenaltyViewBinding = run {
        LayoutInflater.from(context).inflate(R.layout.match_center_penalty_view, this)
        // Fails on the first required child view that the layout does not contain
        fun <T : View> requireView(id: Int): T =
            findChildViewById<T>(this, id)
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
        PenaltyViewBinding(
            this,
            requireView<LinearLayout>(R.id.awayPenalties),
            requireView<LinearLayout>(R.id.homePenalties),
            requireView<TextView>(R.id.penaltyScore)
        )
    }

    val penaltyScore: TextView get() = binding.penaltyScore

    // Splits the shots into rows of at most three
    fun chunkPenalties(
        shots: List<PeltaVioPenaltyShotUI>
    ): ArrayList<ArrayList<PeltaVioPenaltyShotUI>> {
        // A full row is added only when a fourth shot arrives, and the last row is added after the
        // loop even when it is empty. Seven shots give rows of 3, 3 and 1; no shots give one empty
        // row.
        return with(arrayListOf<ArrayList<PeltaVioPenaltyShotUI>>()) {
            var currentRow = arrayListOf<PeltaVioPenaltyShotUI>()
            shots.forEachIndexed { index, _ ->
                when {
                    currentRow.size < 3 -> currentRow.add(shots[index])
                    else -> {
                        add(currentRow)
                        currentRow = arrayListOf<PeltaVioPenaltyShotUI>()
                        currentRow.add(shots[index])
                    }
                }
            }
            add(currentRow)
            this
        }
    }

    fun populatePenaltyRows(
        rowsLayout: LinearLayout,
        rows: ArrayList<ArrayList<PeltaVioPenaltyShotUI>>,
        mirrored: Boolean
    ) {
        // Every shot is a 16 dp square with a 4 dp margin. One LayoutParams instance is passed to
        // the binder for all rows.
        val shotSize = rowsLayout.context.dpToPx(16f).toInt()
        val shotMargin = rowsLayout.context.dpToPx(4f).toInt()
        val shotParams = LinearLayout.LayoutParams(shotSize, shotSize)
        rowsLayout.createRows(
            count = rows.size,
            rowCreator = PenaltyRowCreator(this, mirrored, rowsLayout),
            rowBinder = PenaltyRowBinder(rows, rowsLayout, shotParams, this, shotMargin)
        )
    }

    fun applyProgress(progress: Float) {
        when {
            (width == 0 || height == 0) && !isLaidOut -> doOnLayout { applyProgress(progress) }
            else -> {
                binding.homePenalties.alpha = 1 - progress
                binding.awayPenalties.alpha = 1 - progress

                // At progress 1 the score moves 10 dp down and shrinks to 0.8 of its size.
                binding.penaltyScore.translationY = context.dpToPx(10f).toInt() * progress
                binding.penaltyScore.scaleX = 1 - (0.2f * progress)
                binding.penaltyScore.scaleY = 1 - (0.2f * progress)
            }
        }
    }

    companion object {
        /**
         * Passed as the default style attribute, so no default style is applied.
         */
        const val DEFAULT_STATE = 0
    }
}
