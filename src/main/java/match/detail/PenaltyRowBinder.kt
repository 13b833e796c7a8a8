/*
 * Fills the penalty row at a given index by handing bindChildren the row's shot count, an adder
 * that appends image views and a binder that sets each shot's image.
 */
package match.detail

import android.view.View
import android.widget.LinearLayout
import com.jalleria.peltavio.PeltaVioPenaltyView
import layouts.bindChildren
import app.peltavio.PeltaVioPenaltyShotUI

class PenaltyRowBinder(
    private val rows: List<List<PeltaVioPenaltyShotUI>>,
    private val layout: LinearLayout,
    private val linearLayoutParams: LinearLayout.LayoutParams,
    private val penaltyView: PeltaVioPenaltyView,
    private val columnMargin: Int
) : (Int, View) -> Unit {
    override fun invoke(index: Int, view: View) {
        // The index must be within rows, and the view must be a LinearLayout.
        val row = rows[index]
        bindChildren(
            view as LinearLayout,
            row.size,
            PenaltyImageAdder(layout, linearLayoutParams),
            PenaltyShotImageBinder(
                penaltyView, row, columnMargin
            )
        )
    }
}
