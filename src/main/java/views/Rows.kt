package views

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

/** Rebuilds the layout's rows: [count] rows made by [rowCreator], then each bound by [rowBinder] with its index. */
fun LinearLayout.createRows(count: Int, rowCreator: (ViewGroup) -> Unit, rowBinder: (Int, View) -> Unit) {
    removeAllViews()
    repeat(count) { rowCreator(this) }
    for (index in 0 until childCount) rowBinder(index, getChildAt(index))
}
