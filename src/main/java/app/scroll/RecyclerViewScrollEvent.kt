/*
 * Holds one RecyclerView scroll callback: the view and its dx, dy.
 */
package app.scroll

import androidx.recyclerview.widget.RecyclerView

data class RecyclerViewScrollEvent(val view: RecyclerView, val dx: Int, val dy: Int)
