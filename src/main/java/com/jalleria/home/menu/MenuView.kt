/*
 * A vertical RecyclerView that shows ListItem values through a PooledDispatcher adapter; assigning
 * items passes the list straight to that adapter's submitList.
 */
package com.jalleria.home.menu

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dispatch2.PooledDispatcher
import app.list.ListItem
import app.ui.dpToPx

class MenuView : RecyclerView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        layoutManager = LinearLayoutManager(context)
        adapter = PooledDispatcher(true)
        clipToPadding = false
        setFadingEdgeLength(dpToPx(context, 30).toInt())
    }

    /**
     * Returning zero hides the top fade, so the 30dp fading length set in the constructor can only
     * show at the bottom edge.
     */
    override fun getTopFadingEdgeStrength(): Float {
        return 0f
    }

    var items: List<ListItem<*>>? = null
        set(value) {
            // The cast relies on the adapter still being the PooledDispatcher set in the
            // constructor.
            field = value
            (adapter as PooledDispatcher).submitList(value)
        }
}
