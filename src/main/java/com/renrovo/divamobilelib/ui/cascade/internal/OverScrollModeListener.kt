package com.renrovo.divamobilelib.ui.cascade.internal

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Enables over-scroll only when the list content is taller than the list itself.
 */
class OverScrollModeListener : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}

    override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
        if (dy != 0 || dx != 0) return   // only on layout passes, not on actual scrolls
        // A range equal to the height counts as not scrollable, so over-scroll stays off when
        // content exactly fits.
        val scrollable = recyclerView.computeVerticalScrollRange() > recyclerView.height
        recyclerView.overScrollMode =
            if (scrollable) View.OVER_SCROLL_ALWAYS else View.OVER_SCROLL_NEVER
    }
}
