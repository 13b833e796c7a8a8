/*
 * Value snapshot of one scroll change: the view, its new offsets and its previous offsets.
 */
package app.scroll2

import android.view.View

data class ViewScrollChangeEvent(
    val view: View,
    val scrollX: Int, val scrollY: Int,
    val oldScrollX: Int, val oldScrollY: Int
)
