/*
 * Shows a horizontal, snapping row of teams. Each set of item turns its teams into adapter rows
 * and hands them to the pooled adapter, and each row gets its own HomeTeamsCategoryListener
 * holding this view.
 */
package com.jalleria.home.news.view

import app.dispatch2.PooledDispatcher
import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home2.CategoryClickListener
import decoration.SpacingDecoration as SpacingItemDecoration
import app.ui.dpToPx
import app.home.news.HomeTeamsCategoryListener
import app.home.model.TeamsItem
import app.recycler.snap.EdgeSnapHelper
import app.home.adapter.TeamsItem as TeamItem

class HomeTeamsView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs, 0) {

    private val pooledAdapter = PooledDispatcher(true)

    var item: TeamsItem? = null
        set(value) {
            field = value
            // A null item leaves the previously submitted list on screen.
            if (value != null) {
                this.pooledAdapter.submitList(
                    value.teams.map { team ->
                        TeamItem(team, HomeTeamsCategoryListener(this))
                    }
                )
            }
        }
    var categoryClickListener: CategoryClickListener? = null

    init {
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        adapter = pooledAdapter

        val horizontalPadding = context.dpToPx(12f).toInt()
        setPaddingRelative(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
        // With clipping off, rows scroll through the 12dp side padding, so the padding only insets
        // the first and last row when the list rests at an edge.
        clipToPadding = false

        // Passes 24dp as the end spacing for each row.
        addItemDecoration(SpacingItemDecoration(end = context.dpToPx(24f).toInt()))
        setItemViewCacheSize(1)

        EdgeSnapHelper().attachToRecyclerView(this)
    }
}
